package com.elraria.nmarket.activity;

import static com.elraria.nmarket.activity.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.pay.user.ElrariaFetchPwdActivity;
import com.elraria.nmarket.activity.pay.user.ElrariaForgetPwdActivity;
import com.elraria.nmarket.activity.pay.user.ElrariaResetPwdActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AccountActions;
import stubs.server.MarketServer;
import stubs.server.UserState;
import unnamed.UserSession;

/** Forgot password, the code sent to the email, the new password, logged on with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @BeforeClass
    public static void startServers() throws Exception {
        MarketServer.start();
    }

    /** The next screen the activity opens (waiting for its request), built and shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent sent = AccountTestSupport.nextStarted(from);
        assertEquals(type.getName(), sent.getComponent().getClassName());
        return Robolectric.buildActivity(type, sent).setup().get();
    }

    @Test
    public void aCodeToTheEmailLetsTheUserSetANewPasswordAndLogOnWithIt() throws Exception {
        AccountTestSupport.servers();
        AccountActions.addUser("dave", "oldpass").email = "dave@example.com";
        ElrariaLogonActivity logon = Robolectric.buildActivity(ElrariaLogonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElrariaLogonActivity.class)).setup().get();
        ((EditText) logon.findViewById(R.id.logon_user)).setText("dave@example.com");
        logon.findViewById(R.id.forget_pwd).performClick();

        ElrariaForgetPwdActivity forget = next(logon, ElrariaForgetPwdActivity.class);
        assertEquals("dave@example.com", ((TextView) forget.findViewById(R.id.username)).getText().toString());
        forget.findViewById(R.id.btn_fetch_pwd).performClick();

        ElrariaFetchPwdActivity fetch = next(forget, ElrariaFetchPwdActivity.class);
        EditText captcha = (EditText) fetch.findViewById(R.id.captcha);
        TextView error = (TextView) fetch.findViewById(R.id.error_message);
        captcha.setText("000000".equals(UserState.get().lastCode("dave@example.com")) ? "111111" : "000000");
        fetch.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        captcha.setText(UserState.get().lastCode("dave@example.com"));
        fetch.findViewById(R.id.btn_ok).performClick();

        ElrariaResetPwdActivity reset = next(fetch, ElrariaResetPwdActivity.class);
        ((EditText) reset.findViewById(R.id.password)).setText("newpass1");
        reset.findViewById(R.id.btn_ok).performClick();
        waitFor(reset::isFinishing);
        assertEquals("newpass1", UserState.get().byName("dave").password);

        Intent home = AccountTestSupport.nextStarted(logon);
        assertEquals(AccountHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(ElrariaMarketApp.getInstance().isLoggedIn());
        assertEquals("dave", UserState.get().bySession(UserSession.getInstance().cookie).username);
        assertTrue(logon.isFinishing());
    }
}
