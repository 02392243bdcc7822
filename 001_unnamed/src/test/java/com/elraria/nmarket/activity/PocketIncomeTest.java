package com.elraria.nmarket.activity;

import static com.elraria.nmarket.activity.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.UserState.User;

/**
 * From the pocket home, the income detail (latest first, income and payments),
 * the income rank with the user's own place, and the double-income apps with their share.
 */
@RunWith(RobolectricTestRunner.class)
public class PocketIncomeTest {
    /** The rows of a list, without its header. */
    static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static ListView list(android.app.Activity screen, int id, int count) throws InterruptedException {
        ListView list = (ListView) screen.findViewById(id);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() >= count);
        return list;
    }

    static String text(ListView list, int position, int id) {
        View row = rows(list).getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDetailRankAndDoubleIncome() throws Exception {
        User kate = PocketTestSupport.owner("kate");
        long now = System.currentTimeMillis() / 1000;
        PocketTestSupport.entry(kate, 2, 30, now - 20 * 86400);
        PocketTestSupport.entry(kate, 1, 20, now - 10 * 86400);
        PocketTestSupport.entry(kate, 2, 12.5, now - 86400);
        PocketHomeActivity home = PocketHomeTest.home();

        home.findViewById(R.id.benefit_detail).performClick();
        PocketActivity detail = PocketTestSupport.open(PocketActivity.class, shadowOf(home).getNextStartedActivity());
        ListView entries = list(detail, R.id.content_listview, 3);
        assertEquals("+12.5", text(entries, 0, R.id.benefit));
        assertEquals(detail.getString(R.string.pocket_income), text(entries, 0, R.id.benefit_change));
        assertEquals("-20.0", text(entries, 1, R.id.benefit));
        assertEquals(detail.getString(R.string.pocket_pay), text(entries, 1, R.id.benefit_change));
        assertEquals("+30.0", text(entries, 2, R.id.benefit));

        home.findViewById(R.id.income_rank).performClick();
        PocketSubActivity rank = PocketTestSupport.open(PocketSubActivity.class, shadowOf(home).getNextStartedActivity());
        ListView ranks = list(rank, R.id.listview, 4);
        assertEquals("lina", text(ranks, 0, R.id.tv_username));
        assertEquals("1", text(ranks, 0, R.id.tv_top));
        assertEquals("kate", text(ranks, 3, R.id.tv_username));
        View mine = ranks.getAdapter().getView(0, null, ranks);
        assertEquals("kate", ((TextView) mine.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("4", ((TextView) mine.findViewById(R.id.tv_top)).getText().toString());
        assertEquals("42.5", ((TextView) mine.findViewById(R.id.tv_income)).getText().toString());

        home.findViewById(R.id.getmoney_double).performClick();
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(9, sent.getIntExtra("fragment_id", 0));
        PocketActivity double_ = PocketTestSupport.open(PocketActivity.class, sent);
        ListView apps = list(double_, R.id.list_view, 3);
        assertEquals("Puzzle Garden", text(apps, 0, R.id.text_apk_name));
        assertEquals("Card Duel", text(apps, 2, R.id.text_apk_name));
        double_.findViewById(R.id.share_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = double_.getSupportFragmentManager().findFragmentById(R.id.pager);
        DialogFragment share = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("ShareFragmentDialog");
        ((ListView) share.getDialog().findViewById(R.id.share_list_view)).performItemClick(null, 2, 2);
        Intent chooser = shadowOf(double_).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("\u3010Puzzle Garden\u3011") && text.contains(kate.market.getJSONObject("pocket").getString("shorturl")));
    }
}
