package com.elraria.nmarket.activity;

import static com.elraria.nmarket.activity.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.pay.user.ElrariaSelectLoginUserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AccountActions;
import stubs.server.MarketServer;
import stubs.server.UserState;
import unnamed.SavedAccount;
import unnamed.AccountHomeFragment;
import unnamed.PasswordResetDialog;
import unnamed.UserSession;

/**
 * The account home's exit button asks for a password first when none was ever
 * set, then opens the logon screen; with more saved accounts it offers them to switch to.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutSwitchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MarketServer.start();
    }

    static AccountHomeActivity openHome(String phone) throws Exception {
        AccountHomeActivity home = Robolectric.buildActivity(AccountHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountHomeActivity.class)).setup().get();
        waitFor(() -> ((TextView) home.findViewById(R.id.bind_tel_txtview)).getText().toString().equals(phone));
        return home;
    }

    @Test
    public void exitSetsAMissingPasswordFirstAndOffersTheSavedAccountsToSwitchTo() throws Exception {
        AccountTestSupport.servers();
        UserState.User gina = AccountActions.addUser("13800000003", "generated");
        UserState.User hank = AccountActions.addUser("hank", "secret1");
        hank.mobile = "13800000004";
        hank.passwordChanges = 1;

        // gina never set her password: the exit asks for one, then opens the logon screen
        AccountTestSupport.logOn("13800000003", "generated");
        AccountHomeActivity home = openHome("13800000003");
        home.findViewById(R.id.btn_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PasswordResetDialog ask = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AccountHomeFragment) {
                ask = (PasswordResetDialog) fragment.getChildFragmentManager().findFragmentByTag("resetPassword");
            }
        }
        Dialog dialog = ask.getDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("abc");
        dialog.findViewById(R.id.btn_commit).performClick();
        assertEquals(home.getString(R.string.pwd_min_lengh), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("newpass1");
        dialog.findViewById(R.id.btn_commit).performClick();
        ShadowActivity.IntentForResult logon = AccountTestSupport.nextStartedForResult(home);
        assertEquals(ElrariaLogonActivity.class.getName(), logon.intent.getComponent().getClassName());
        assertEquals("newpass1", gina.password);
        assertEquals(home.getString(R.string.update_pwd_success), ShadowToast.getTextOfLatestToast());

        // hank logs on too; his exit offers both saved accounts, and picking gina logs her on
        AccountTestSupport.logOn("hank", "secret1");
        home = openHome("13800000004");
        home.findViewById(R.id.btn_exit).performClick();
        ShadowActivity.IntentForResult select = AccountTestSupport.nextStartedForResult(home);
        assertEquals(ElrariaSelectLoginUserActivity.class.getName(), select.intent.getComponent().getClassName());
        ElrariaSelectLoginUserActivity users = Robolectric.buildActivity(ElrariaSelectLoginUserActivity.class, select.intent)
                .setup().get();
        ListView list = (ListView) users.findViewById(R.id.user_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        int row = -1;
        for (int i = 0; i < 2; i++) {
            if (((SavedAccount) list.getAdapter().getItem(i)).username.equals("13800000003")) {
                row = i;
            }
        }
        list.performItemClick(null, row, row);
        waitFor(users::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(users).getResultCode());
        assertEquals(gina.uid, UserState.get().bySession(UserSession.getInstance().cookie).uid);

        shadowOf(home).receiveResult(select.intent, Activity.RESULT_OK, null);
        AccountHomeActivity shown = home;
        waitFor(() -> ((TextView) shown.findViewById(R.id.bind_tel_txtview)).getText().toString().equals("13800000003"));
    }
}
