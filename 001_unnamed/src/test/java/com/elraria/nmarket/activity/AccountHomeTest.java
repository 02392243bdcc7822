package com.elraria.nmarket.activity;

import static com.elraria.nmarket.activity.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

import org.json.JSONObject;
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

/** The account home, opened with the "userToken" extra of a saved account. */
@RunWith(RobolectricTestRunner.class)
public class AccountHomeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MarketServer.start();
    }

    static String text(AccountHomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void logsInWithTheTokenAndShowsNameEmailPhoneBalancesAndBoundAccounts() throws Exception {
        MarketServer market = AccountTestSupport.servers();
        UserState.User frank = AccountActions.addUser("frank", "secret1");
        frank.nickname = "Frankie";
        frank.email = "frank@example.com";
        frank.emailVerified = true;
        frank.mobile = "13800000002";
        frank.passwordChanges = 1;
        frank.nyuan = 1250;
        frank.bao = 300;
        frank.market.put("bank", new JSONObject().put("bank_name", "Harbour Bank").put("bank_card_id", "6222020200112233")
                .put("bank_account", "Frank").put("bank_province", "North").put("bank_city", "Bay").put("bank_branch_name", "Pier")
                .put("mobile", "13800000002"));
        UserState.External sina = new UserState.External();
        sina.type = 1;
        sina.externalName = "frank_weibo";
        sina.externalId = "5001";
        sina.nickName = "Frank on Weibo";
        sina.oauthToken = "sina-token";
        sina.oauthTokenSecret = "";
        frank.externals.add(sina);
        AccountTestSupport.logOn("frank", "secret1");
        // as after a restart: no session, nobody logged in, the account saved
        UserSession.getInstance().cookie = "";
        ElrariaMarketApp.getInstance().setAccount(null);

        AccountHomeActivity home = Robolectric.buildActivity(AccountHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountHomeActivity.class).putExtra("userToken", frank.token))
                .setup().get();
        waitFor(() -> text(home, R.id.bind_tel_txtview).equals("13800000002"));
        assertEquals("Frankie", text(home, R.id.tv_face));
        assertTrue(ElrariaMarketApp.getInstance().isLoggedIn());
        assertEquals("frank", UserState.get().bySession(UserSession.getInstance().cookie).username);
        assertTrue(market.asked.contains("getMyMarketInfo"));
        assertTrue(market.asked.contains("getBankInfo"));
        assertEquals("fr", text(home, R.id.email_txtview_prefix));
        assertEquals(home.getString(R.string.modify), text(home, R.id.bind_email_btn));
        assertEquals(home.getString(R.string.active), text(home, R.id.bind_telephony_btn));
        assertEquals("N balance: 12.50", text(home, R.id.nacount_txtview));
        assertEquals("Pocket balance: 3.00", text(home, R.id.mg_pocket_name));
        assertEquals(home.getString(R.string.binded), text(home, R.id.bind_weibo_sina_btn));
        assertEquals(home.getString(R.string.bind), text(home, R.id.bind_weibo_qq_btn));
        assertTrue(home.getIntent().getStringExtra("userToken") == null);

        // the bank card row opens the saved card
        home.findViewById(R.id.mg_bankcard).performClick();
        Intent card = shadowOf(home).getNextStartedActivity();
        assertEquals(AccountBankcardActivity.class.getName(), card.getComponent().getClassName());
    }
}
