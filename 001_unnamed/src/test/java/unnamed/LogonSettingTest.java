package unnamed;

import static com.elraria.nmarket.activity.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.BaseActivity;
import com.elraria.nmarket.activity.ElrariaLogonActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AccountActions;
import stubs.server.MarketServer;
import stubs.server.UserServer;
import stubs.server.UserState;

/**
 * The account unbind (userUnbindAccount), whose only caller is LogonSettingFragment's list of
 * Weibo accounts. Nothing in the program hosts that fragment, so the test puts it in a plain
 * BaseActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LogonSettingTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MarketServer.start();
    }

    @Test
    public void boundWeiboIsUnboundFromItsRow() throws Exception {
        UserState.User lena = loggedOnWithWeibo("lena", 1);
        LogonSettingFragment screen = shown();
        assertEquals("lena", ((TextView) screen.getView().findViewById(R.id.txt_logon_title)).getText().toString());
        Button sina = rowButton(screen, 0);
        assertEquals(screen.getString(R.string.tie), sina.getText().toString());

        sina.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.getString(R.string.tie_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(lena.externals.isEmpty());
        assertEquals(screen.getString(R.string.btn_binding), rowButton(screen, 0).getText().toString());
    }

    @Test
    public void unbindTheServerRefusesKeepsTheRowBound() throws Exception {
        UserState.User tom = loggedOnWithWeibo("tom", 2);
        // unbound elsewhere since the logon: the server knows no such account now
        tom.externals.clear();
        LogonSettingFragment screen = shown();
        rowButton(screen, 1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.getString(R.string.tie_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(screen.getString(R.string.tie), rowButton(screen, 1).getText().toString());
    }

    /** A user with a Weibo account of the type bound, logged on through the logon screen. */
    private static UserState.User loggedOnWithWeibo(String name, int type) throws Exception {
        UserServer.start();
        UserState.get().reset();
        synchronized (UserSession.getLock()) {
            DbHelper.getWriteDb().delete("t_content", null, null);
            UserSession.getInstance().cookie = "";
            ElrariaMarketApp.getInstance().setAccount(null);
        }
        UserState.User user = AccountActions.addUser(name, "secret1");
        UserState.External weibo = new UserState.External();
        weibo.type = type;
        weibo.oauthToken = "token-" + name;
        weibo.oauthTokenSecret = "secret-" + name;
        weibo.externalName = name + "_weibo";
        weibo.externalId = "id-" + name;
        weibo.nickName = name + " on weibo";
        user.externals.add(weibo);

        ElrariaLogonActivity logon = Robolectric.buildActivity(ElrariaLogonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElrariaLogonActivity.class)).setup().get();
        ((EditText) logon.findViewById(R.id.logon_user)).setText(name);
        ((EditText) logon.findViewById(R.id.logon_pwd)).setText("secret1");
        logon.findViewById(R.id.btn_logon).performClick();
        waitFor(logon::isFinishing);
        waitFor(() -> MarketAccountManager.hasAccountType(type));
        return user;
    }

    private static LogonSettingFragment shown() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        LogonSettingFragment screen = new LogonSettingFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static Button rowButton(LogonSettingFragment screen, int row) {
        GridView grid = (GridView) screen.getView().findViewById(R.id.weiboList);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return (Button) grid.getChildAt(row).findViewById(R.id.btn_weibo_logon);
    }
}
