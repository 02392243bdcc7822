package com.elraria.nmarket.activity;

import static com.elraria.nmarket.activity.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elraria.nmarket.R;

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

/**
 * Binding a phone and an email from the account home, activating the phone with
 * the code sent to it (resend held back by a countdown), the email not yet confirmed, and
 * changing the phone after a code to the old one.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailPhoneTest {
    AccountHomeActivity home;

    @BeforeClass
    public static void startServer() throws Exception {
        MarketServer.start();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the home's button, opens the screen it starts, returning it with the request. */
    RegisterActivity open(int button, int fragmentId, ShadowActivity.IntentForResult[] request) throws Exception {
        home.findViewById(button).performClick();
        request[0] = AccountTestSupport.nextStartedForResult(home);
        assertEquals(fragmentId, request[0].intent.getIntExtra("fragment_id", 0));
        return Robolectric.buildActivity(RegisterActivity.class, request[0].intent).setup().get();
    }

    /** Waits for the screen to close with OK and hands its result to the home, which reloads. */
    void closed(RegisterActivity screen, ShadowActivity.IntentForResult request, String phone, int phoneAction)
            throws Exception {
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // as Android hands it back (Robolectric's receiveResult looks the request up by the intent's
        // filter, which all these screens share)
        home.onActivityResult(request.requestCode, Activity.RESULT_OK, null);
        waitFor(() -> text(home, R.id.bind_tel_txtview).equals(phone)
                && text(home, R.id.bind_telephony_btn).equals(home.getString(phoneAction)));
    }

    void enter(Activity screen, int field, String value, int button) {
        ((EditText) screen.findViewById(field)).setText(value);
        screen.findViewById(button).performClick();
    }

    @Test
    public void bindsActivatesAndChangesThePhoneAndBindsTheEmail() throws Exception {
        AccountTestSupport.servers();
        UserState.User jack = AccountActions.addUser("jack", "secret1");
        jack.passwordChanges = 1;
        AccountTestSupport.logOn("jack", "secret1");
        home = Robolectric.buildActivity(AccountHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountHomeActivity.class)).setup().get();
        waitFor(() -> text(home, R.id.bind_telephony_btn).equals(home.getString(R.string.bind)));
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];

        RegisterActivity bind = open(R.id.bind_telephony_btn, 5, request);
        enter(bind, R.id.edit_text, "12345", R.id.confirm);
        assertEquals(bind.getString(R.string.nduo_bind_input_phone_error), text(bind, R.id.error_message));
        enter(bind, R.id.edit_text, "13800000006", R.id.confirm);
        closed(bind, request[0], "13800000006", R.string.active);
        assertEquals("13800000006", jack.mobile);

        RegisterActivity activate = open(R.id.bind_telephony_btn, 6, request);
        waitFor(() -> text(activate, R.id.btn_resend_gray).equals(activate.getString(R.string.label_btn_resend) + "(30)"));
        assertEquals(View.GONE, activate.findViewById(R.id.btn_resend).getVisibility());
        String code = UserState.get().lastCode("13800000006");
        enter(activate, R.id.captcha, code.equals("000000") ? "111111" : "000000", R.id.complete_btn);
        waitFor(() -> activate.findViewById(R.id.error_message).getVisibility() == View.VISIBLE);
        assertFalse(jack.mobileVerified);
        enter(activate, R.id.captcha, code, R.id.complete_btn);
        closed(activate, request[0], "13800000006", R.string.modify);
        assertTrue(jack.mobileVerified);

        RegisterActivity email = open(R.id.bind_email_btn, 3, request);
        enter(email, R.id.edit_text, "jack@example.com", R.id.confirm);
        closed(email, request[0], "13800000006", R.string.modify);
        waitFor(() -> text(home, R.id.bind_email_btn).equals(home.getString(R.string.active)));
        assertEquals("jack@example.com", jack.email);
        RegisterActivity confirm = open(R.id.bind_email_btn, 4, request);
        waitFor(() -> UserState.get().lastCode("jack@example.com") != null);
        confirm.findViewById(R.id.complete_btn).performClick();
        closed(confirm, request[0], "13800000006", R.string.modify);
        assertEquals(confirm.getString(R.string.nduo_active_failed), ShadowToast.getTextOfLatestToast());

        RegisterActivity modify = open(R.id.bind_telephony_btn, 9, request);
        // the screen has its code's id once its resend countdown runs
        waitFor(() -> text(modify, R.id.btn_resend_gray).startsWith(modify.getString(R.string.label_btn_resend) + "("));
        assertFalse(code.equals(UserState.get().lastCode("13800000006")));
        enter(modify, R.id.captcha, UserState.get().lastCode("13800000006"), R.id.complete_btn);
        ShadowActivity.IntentForResult next = AccountTestSupport.nextStartedForResult(modify);
        assertEquals(10, next.intent.getIntExtra("fragment_id", 0));
        RegisterActivity newPhone = Robolectric.buildActivity(RegisterActivity.class, next.intent).setup().get();
        enter(newPhone, R.id.edit_text, "13800000007", R.id.confirm);
        waitFor(newPhone::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(newPhone).getResultCode());
        shadowOf(modify).receiveResult(next.intent, Activity.RESULT_OK, null);
        closed(modify, request[0], "13800000007", R.string.active);
        assertEquals("13800000007", jack.mobile);
        assertFalse(jack.mobileVerified);
    }
}
