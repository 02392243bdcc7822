package com.elraria.nmarket.activity;

import static com.elraria.nmarket.activity.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AccountActions;
import stubs.server.MarketServer;

/** Password logon with its checks and the server's name/password errors. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLogonTest {

    static String toastAfterLogon(ElrariaLogonActivity logon, String name, String password) throws Exception {
        ShadowToast.reset();
        ((EditText) logon.findViewById(R.id.logon_user)).setText(name);
        ((EditText) logon.findViewById(R.id.logon_pwd)).setText(password);
        logon.findViewById(R.id.btn_logon).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        MarketServer.start();
    }

    @Test
    public void checksTheFieldsShowsNamePasswordErrorsAndLogsOnWithTheRightPassword() throws Exception {
        AccountTestSupport.servers();
        AccountActions.addUser("alice", "secret1");
        ElrariaLogonActivity logon = Robolectric.buildActivity(ElrariaLogonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElrariaLogonActivity.class)).setup().get();

        assertEquals(logon.getString(R.string.register_prompt_user_length), toastAfterLogon(logon, "al", "secret1"));
        assertEquals(logon.getString(R.string.logon_pwd_empty), toastAfterLogon(logon, "alice", ""));
        assertEquals(logon.getString(R.string.name_pwd_error), toastAfterLogon(logon, "alice", "wrong"));
        assertEquals(logon.getString(R.string.name_pwd_error), toastAfterLogon(logon, "nobody", "secret1"));
        assertFalse(ElrariaMarketApp.getInstance().isLoggedIn());
        assertFalse(logon.isFinishing());

        assertEquals(logon.getString(R.string.logon_succeed), toastAfterLogon(logon, "alice", "secret1"));
        assertTrue(ElrariaMarketApp.getInstance().isLoggedIn());
        assertEquals("alice", ElrariaMarketApp.getInstance().getAccountName());
        assertEquals(Activity.RESULT_OK, shadowOf(logon).getResultCode());
        assertTrue(logon.isFinishing());
    }
}
