package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.config.Account;

/**
 * What the market screen does when it closes for good. beforeExit ends the usage session that
 * event 21 started; afterExit drops the login session, as leaving the main screen does.
 */
public final class AppLifecycle {

    public static void beforeExit() {
        StatisticsManager.recordEvent(6, "end");
    }

    public static void afterExit() {
        if (ElrariaMarketApp.getInstance().isLoggedIn()) {
            ElrariaMarketApp.getInstance().setAccount((Account) null);
        }
        UserSession.getInstance().expire();
        WxApiHolder.getInstance().release();
    }
}
