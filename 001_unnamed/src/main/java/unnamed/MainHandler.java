package unnamed;

import android.os.Handler;
import android.os.Message;

import com.elraria.nmarket.activity.ElrariaMarketActivity;

/**
 * Delayed work of the market screen. Message 2 is a short press of the search key that no long
 * press replaced: it opens the search tab (3).
 */
public final class MainHandler extends Handler {
    final ElrariaMarketActivity activity;

    public MainHandler(ElrariaMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 2) {
            activity.selectTab(3);
        }
    }
}
