package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MarketServer;
import unnamed.AppDetailFragment;

/** The version history lists the app's other versions; each opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    static MarketServer server;

    @Before
    public void startServer() throws Exception {
        server = DetailTestSupport.servers();
    }

    @Test
    public void historyListsOlderVersionsAndOpensOneWithoutItsHistoryButton() throws Exception {
        DetailActivity detail = DetailTestSupport.openDetail(1001, 501);
        DetailTestSupport.page(detail, AppDetailFragment.class).getView().findViewById(R.id.btn_history).performClick();
        Intent sent = shadowOf(detail).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), sent.getComponent().getClassName());

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, sent).setup().get();
        assertEquals("Block Tower", ((TextView) history.findViewById(R.id.text_apk_name)).getText().toString());
        ListView list = (ListView) history.findViewById(R.id.history_list);
        DetailTestSupport.waitFor(() -> list.getAdapter() != null);
        assertTrue(server.asked.contains("listHistorySoft"));

        // newest first, two a row; the best rated (0.8) has the star
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("0.9", ((TextView) first.findViewById(R.id.item_left).findViewById(R.id.version)).getText().toString());
        assertEquals("0.8", ((TextView) first.findViewById(R.id.item_right).findViewById(R.id.version)).getText().toString());
        assertEquals("0.7", ((TextView) second.findViewById(R.id.item_left).findViewById(R.id.version)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_right).findViewById(R.id.star).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.item_left).findViewById(R.id.star).getVisibility());

        first.findViewById(R.id.item_left).performClick();
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        DetailActivity old = DetailTestSupport.open(opened.getExtras());
        View intro = DetailTestSupport.page(old, AppDetailFragment.class).getView();
        assertEquals("Version: 0.9", ((TextView) intro.findViewById(R.id.text_app_version)).getText().toString());
        assertEquals(View.GONE, intro.findViewById(R.id.btn_history).getVisibility());
    }
}
