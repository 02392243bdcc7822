package com.elraria.nmarket.activity;

import static com.elraria.nmarket.activity.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;

import org.json.JSONArray;
import org.json.JSONObject;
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

/**
 * The account home's lists: favourites (one removed), the activities joined, the
 * prizes won with their shipping state, and the shipping address saved and shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountListsTest {
    AccountHomeActivity home;

    @BeforeClass
    public static void startServer() throws Exception {
        MarketServer.start();
    }

    AccountSelectActivity open(int row, int fragmentId) {
        home.findViewById(row).performClick();
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(fragmentId, sent.getIntExtra("fragment_id", 0));
        return Robolectric.buildActivity(AccountSelectActivity.class, sent).setup().get();
    }

    static View row(AccountSelectActivity screen, int list, int position, int count) throws Exception {
        ListView view = (ListView) screen.findViewById(list);
        waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() >= count);
        return view.getAdapter().getView(position, null, view);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsFavouritesActivitiesPrizesAndTheAddress() throws Exception {
        AccountTestSupport.servers();
        UserState.User kate = AccountActions.addUser("kate", "secret1");
        kate.mobile = "13800000008";
        kate.market.put("favorites", new JSONArray().put(1001).put(1002));
        kate.market.put("activities", new JSONArray().put(301).put(303));
        kate.market.put("gifts", new JSONArray()
                .put(new JSONObject().put("prize_id", 1).put("lottery_orderno", "SF1234").put("lottery_expname", "Swift"))
                .put(new JSONObject().put("prize_id", 2)));
        AccountTestSupport.logOn("kate", "secret1");
        home = Robolectric.buildActivity(AccountHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountHomeActivity.class)).setup().get();
        waitFor(() -> ((TextView) home.findViewById(R.id.bind_tel_txtview)).getText().toString().equals("13800000008"));

        AccountSelectActivity favourites = open(R.id.mg_favorite, 4);
        View first = row(favourites, R.id.favorites_list, 0, 2);
        assertEquals("Block Tower", text(first, R.id.text_apk_name));
        first.findViewById(R.id.btn_apk_delete).performClick();
        waitFor(() -> favourites.getString(R.string.remove_fav_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new JSONArray().put(1002).toString(), kate.market.getJSONArray("favorites").toString());

        AccountSelectActivity activities = open(R.id.mg_activity, 2);
        assertEquals("Spring puzzle week", text(row(activities, R.id.listview, 0, 2), R.id.action_name));
        assertEquals("Share and win", text(row(activities, R.id.listview, 1, 2), R.id.action_name));

        AccountSelectActivity prizes = open(R.id.mg_prize, 3);
        View sent = row(prizes, R.id.listview, 0, 2);
        assertEquals(prizes.getString(R.string.account_have_been_sent), text(sent, R.id.tv_status));
        assertTrue(text(sent, R.id.tv_lottery_orderno).contains("SF1234"));
        assertEquals(prizes.getString(R.string.account_ready_to_send), text(row(prizes, R.id.listview, 1, 2), R.id.tv_status));

        AccountSelectActivity address = open(R.id.mg_address, 1);
        ((EditText) address.findViewById(R.id.et_name)).setText("Kate Doe");
        ((EditText) address.findViewById(R.id.et_address)).setText("1 Harbour Road, Bay");
        ((EditText) address.findViewById(R.id.et_qq)).setText("10001");
        address.findViewById(R.id.btn_save).performClick();
        waitFor(address::isFinishing);
        assertEquals(address.getString(R.string.account_save_succeed), ShadowToast.getTextOfLatestToast());
        AccountSelectActivity again = open(R.id.mg_address, 1);
        EditText name = (EditText) again.findViewById(R.id.et_name);
        waitFor(() -> name.getText().toString().equals("Kate Doe"));
        assertEquals("1 Harbour Road, Bay", ((EditText) again.findViewById(R.id.et_address)).getText().toString());
        assertEquals("10001", ((EditText) again.findViewById(R.id.et_qq)).getText().toString());
    }
}
