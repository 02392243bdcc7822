package com.elraria.nmarket.activity;

import static com.elraria.nmarket.activity.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.pay.user.ElrariaForgetPwdActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.AccountActions;
import stubs.server.MarketServer;
import stubs.server.UserState;

/** The quick registration from the logon screen, and an account that exists. */
@RunWith(RobolectricTestRunner.class)
public class QuickRegisterTest {

    @BeforeClass
    public static void startServers() throws Exception {
        MarketServer.start();
    }

    static RegisterActivity register(ElrariaLogonActivity logon, String account) throws Exception {
        logon.findViewById(R.id.btn_register).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(logon).getNextStartedActivityForResult();
        assertEquals(102, sent.requestCode);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, sent.intent).setup().get();
        ((EditText) register.findViewById(R.id.edit_text)).setText(account);
        register.findViewById(R.id.confirm).performClick();
        return register;
    }

    @Test
    public void registersAndLogsInOrShowsTheExistingAccountWithTheForgotLink() throws Exception {
        AccountTestSupport.servers();
        AccountActions.addUser("carol@example.com", "secret1");
        ElrariaLogonActivity logon = Robolectric.buildActivity(ElrariaLogonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElrariaLogonActivity.class)).setup().get();

        RegisterActivity taken = register(logon, "carol@example.com");
        TextView error = (TextView) taken.findViewById(R.id.error_perfix);
        View forgot = taken.findViewById(R.id.fetch_back_pwd);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(taken.getString(R.string.repeat_account_error), error.getText().toString());
        assertEquals(View.VISIBLE, forgot.getVisibility());
        assertFalse(ElrariaMarketApp.getInstance().isLoggedIn());
        forgot.performClick();
        Intent forget = shadowOf(taken).getNextStartedActivity();
        assertEquals(ElrariaForgetPwdActivity.class.getName(), forget.getComponent().getClassName());
        assertEquals("carol@example.com", forget.getStringExtra("username"));

        RegisterActivity fresh = register(logon, "13800000001");
        waitFor(fresh::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(fresh).getResultCode());
        assertNotNull(UserState.get().byName("13800000001"));
        assertTrue(ElrariaMarketApp.getInstance().isLoggedIn());
        assertEquals("13800000001", ElrariaMarketApp.getInstance().getAccountName());
        assertEquals("13800000001", UserState.get().byName("13800000001").mobile);
    }
}
