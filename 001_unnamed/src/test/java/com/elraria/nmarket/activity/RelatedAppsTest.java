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
import org.robolectric.RobolectricTestRunner;

import stubs.server.MarketServer;
import unnamed.DetailGuessFragment;
import unnamed.PagingAdapter;

/** The similar apps tab lists up to 20 related apps; a tap opens that app's detail. */
@RunWith(RobolectricTestRunner.class)
public class RelatedAppsTest {
    static MarketServer server;

    @Before
    public void startServer() throws Exception {
        server = DetailTestSupport.servers();
    }

    @Test
    public void similarTabListsTwentyRelatedAppsAndOpensOne() throws Exception {
        DetailActivity detail = DetailTestSupport.openDetail(1001, 501);
        DetailTestSupport.tab(detail, 0);
        View page = DetailTestSupport.page(detail, DetailGuessFragment.class).getView();
        ListView list = (ListView) page.findViewById(R.id.gridview_guess);
        DetailTestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertTrue(server.asked.contains("listRelatedSoft"));

        // 29 other apps: the 20 closest, same category (puzzle) first
        assertEquals(20, ((PagingAdapter) list.getAdapter()).getItems().size());
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 4000);
        View first = list.getChildAt(0);
        assertEquals("Farm Story", ((TextView) first.findViewById(R.id.text_apk_name)).getText().toString());

        first.performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1005, opened.getIntExtra("aid", 0));
        assertEquals(505, opened.getIntExtra("pkgid", 0));
    }
}
