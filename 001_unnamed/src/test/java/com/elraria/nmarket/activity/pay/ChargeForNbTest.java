package com.elraria.nmarket.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.AccountHomeActivity;
import com.elraria.nmarket.activity.ElrariaLogonActivity;
import com.teltenor.pay.PayTests;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AccountActions;
import stubs.server.PayServer;
import stubs.server.UserState;

/** Charging platform coins from the account home, paid from the pocket with a code. */
@RunWith(RobolectricTestRunner.class)
public class ChargeForNbTest {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void chargeTwentyCoinsFromThePocketWithTheEmailedCodeAndSeeTheBalanceAtHome() throws Exception {
        PayTests.startServers();
        PayServer pay = PayServer.start();
        String name = "charger" + System.nanoTime() % 100000;
        UserState.User user = AccountActions.addUser(name, "secret1");
        user.email = name + "@example.com";
        user.bao = 5000;
        ElrariaLogonActivity logon = Robolectric.buildActivity(ElrariaLogonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElrariaLogonActivity.class)).setup().get();
        ((EditText) logon.findViewById(R.id.logon_user)).setText(name);
        ((EditText) logon.findViewById(R.id.logon_pwd)).setText("secret1");
        logon.findViewById(R.id.btn_logon).performClick();
        PayTests.waitFor(logon::isFinishing);

        AccountHomeActivity home = Robolectric.buildActivity(AccountHomeActivity.class).setup().get();
        PayTests.waitFor(() -> text(home, R.id.nacount_txtview).equals("N balance: 0.00"));
        home.findViewById(R.id.nacount_recharge_btn).performClick();
        ChargeForNBActivity charge = PayTests.next(home, ChargeForNBActivity.class);

        // the amounts the pay server offers
        PayTests.waitFor(() -> !charge.isLoading());
        assertEquals("10" + charge.getString(R.string.nb_charge_yuan), ((RadioButton) charge.findViewById(R.id.radio_0)).getText().toString());
        assertEquals(View.VISIBLE, charge.findViewById(R.id.radio_8).getVisibility());
        assertTrue(text(charge, R.id.charge_desc).startsWith("1 yuan buys 1 platform coin."));
        ((RadioButton) charge.findViewById(R.id.radio_0)).setChecked(false);
        charge.findViewById(R.id.btn_commit).performClick();
        assertEquals(charge.getString(R.string.nb_charge_input_error), text(charge, R.id.error_message));
        EditText other = (EditText) charge.findViewById(R.id.other_number);
        // the user taps the amount field (Robolectric keeps the activity's focus apart)
        other.requestFocus();
        shadowOf(charge).setCurrentFocus(other);
        other.setText("0");
        charge.findViewById(R.id.btn_commit).performClick();
        assertEquals(charge.getString(R.string.nb_charge_value_invalid), text(charge, R.id.error_message));
        charge.findViewById(R.id.radio_1).performClick();
        assertEquals("", other.getText().toString());
        charge.findViewById(R.id.btn_commit).performClick();

        // the charge channels, with the pocket added
        NbPaymentsListActivity list = PayTests.next(charge, NbPaymentsListActivity.class);
        ListView channels = (ListView) list.findViewById(R.id.channel_list);
        PayTests.waitFor(() -> channels.getAdapter() != null);
        assertEquals(8, channels.getAdapter().getCount());
        assertEquals(name, text(list, R.id.product_name));
        assertEquals("20", text(list, R.id.product_price));
        assertEquals("nbaopay", ((HashMap) channels.getAdapter().getItem(0)).get("paykey"));
        shadowOf(channels).performItemClick(0);

        // a code to the email; 30 s before it may be sent again, also after the screen is recreated
        Intent[] started = new Intent[1];
        PayTests.waitFor(() -> (started[0] = shadowOf(list).getNextStartedActivity()) != null);
        assertEquals(user.email, started[0].getStringExtra("pathway"));
        ActivityController<Zqb2NbActivity> controller = Robolectric.buildActivity(Zqb2NbActivity.class, started[0]).setup();
        Zqb2NbActivity code = controller.get();
        Button gray = (Button) code.findViewById(R.id.btn_resend_gray);
        PayTests.waitFor(() -> gray.getText().toString().endsWith("(30)"));
        assertEquals(View.GONE, code.findViewById(R.id.btn_resend).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        code = controller.recreate().get();
        View resend = code.findViewById(R.id.btn_resend);
        PayTests.waitFor(() -> resend.getVisibility() == View.VISIBLE);
        String first = UserState.get().lastCode(user.email);
        resend.performClick();
        PayTests.waitFor(() -> code(user) != first);
        assertEquals(code.getString(R.string.zqb_2_nb_resent_notice), waitForToast());
        assertEquals(View.GONE, resend.getVisibility());

        // a wrong code, then the right one: the order waits until it is paid
        Zqb2NbActivity screen = code;
        ((EditText) screen.findViewById(R.id.captcha)).setText("x");
        screen.findViewById(R.id.btn_commit).performClick();
        PayTests.waitFor(() -> !screen.isLoading());
        assertEquals("wrong code", text(screen, R.id.error_message));
        ((EditText) screen.findViewById(R.id.captcha)).setText(UserState.get().lastCode(user.email));
        screen.findViewById(R.id.btn_commit).performClick();
        PayTests.waitFor(() -> !screen.isLoading());
        assertTrue(text(screen, R.id.error_message).contains("not paid"));
        assertFalse(screen.isFinishing());
        pay.markPaid(pay.lastOrder().id);
        screen.findViewById(R.id.btn_commit).performClick();
        PayTests.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // the list reports the charge to the account home, which shows the new balance
        shadowOf(list).receiveResult(started[0], Activity.RESULT_OK, null);
        assertTrue(list.isFinishing());
        PayTests.waitFor(() -> text(home, R.id.nacount_txtview).equals("N balance: 20.00"));
        assertEquals(list.getString(R.string.payment_success), ShadowToast.getTextOfLatestToast());
        assertEquals(3000, user.bao);
    }

    static String code(UserState.User user) {
        return UserState.get().lastCode(user.email);
    }

    static String waitForToast() throws InterruptedException {
        PayTests.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
