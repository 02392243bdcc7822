package com.elraria.nmarket.activity;

import static com.elraria.nmarket.activity.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elraria.nmarket.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AccountActions;
import stubs.server.MarketServer;
import stubs.server.UserState;

/** The bank card form from the account home, then the stored card shown masked. */
@RunWith(RobolectricTestRunner.class)
public class BankcardTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MarketServer.start();
    }

    static void type(AccountBankcardActivity form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    static String text(AccountBankcardActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void checksTheFormStoresTheCardAndShowsItMasked() throws Exception {
        AccountTestSupport.servers();
        UserState.User lily = AccountActions.addUser("lily", "secret1");
        lily.mobile = "13800000009";
        AccountTestSupport.logOn("lily", "secret1");
        AccountHomeActivity home = Robolectric.buildActivity(AccountHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountHomeActivity.class)).setup().get();
        waitFor(() -> ((TextView) home.findViewById(R.id.bind_tel_txtview)).getText().toString().equals("13800000009"));

        home.findViewById(R.id.mg_bankcard).performClick();
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(1, sent.getIntExtra("fragment_id", 0));
        AccountBankcardActivity form = Robolectric.buildActivity(AccountBankcardActivity.class, sent).setup().get();
        type(form, R.id.et_customer_name, "Lily Chen");
        type(form, R.id.et_idcard, "110101199001011234");
        type(form, R.id.et_bankname, "Harbour Bank");
        type(form, R.id.et_province, "North");
        type(form, R.id.et_city, "Bay");
        type(form, R.id.et_cardno, "6222020200112233");
        form.findViewById(R.id.btn_commit).performClick();
        assertEquals(form.getString(R.string.bankcard_input_incomplete), text(form, R.id.error_message));
        type(form, R.id.et_subbankname, "Pier Street");
        type(form, R.id.et_mobile, "13800000009");
        type(form, R.id.et_cardno, "6222-0202");
        form.findViewById(R.id.btn_commit).performClick();
        assertEquals(form.getString(R.string.bankcard_cardno_error), text(form, R.id.error_message));
        type(form, R.id.et_cardno, "6222020200112233");
        form.findViewById(R.id.btn_commit).performClick();
        waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.bankcard_save_success), ShadowToast.getTextOfLatestToast());
        assertEquals("6222020200112233", lily.market.getJSONObject("bank").getString("bank_card_id"));
        assertEquals("Pier Street", lily.market.getJSONObject("bank").getString("bank_branch_name"));

        Intent shown = shadowOf(form).getNextStartedActivity();
        assertEquals(2, shown.getIntExtra("fragment_id", 0));
        AccountBankcardActivity card = Robolectric.buildActivity(AccountBankcardActivity.class, shown).setup().get();
        assertEquals("6222********2233", text(card, R.id.et_cardno));
        assertEquals("Lily Chen", text(card, R.id.et_customer_name));
        assertEquals("Harbour Bank", text(card, R.id.et_bankname));

        // the home heard of the card: its row now opens the card itself
        home.findViewById(R.id.mg_bankcard).performClick();
        assertEquals(2, shadowOf(home).getNextStartedActivity().getIntExtra("fragment_id", 0));
    }
}
