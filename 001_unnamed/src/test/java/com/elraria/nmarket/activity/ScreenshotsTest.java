package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import com.elraria.nmarket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MarketServer;
import unnamed.AppDetailFragment;

/** A tap on a screenshot opens the full-screen pager at that picture. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotsTest {
    static MarketServer server;

    @Before
    public void startServer() throws Exception {
        server = DetailTestSupport.servers();
    }

    @Test
    public void tappedScreenshotOpensTheFullScreenPagerAtIt() throws Exception {
        DetailActivity detail = DetailTestSupport.openDetail(1001, 501);
        GridView grid = (GridView) DetailTestSupport.page(detail, AppDetailFragment.class).getView().findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(2), 2, 2);

        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(ScreenshotsActivity.class.getName(), opened.getComponent().getClassName());
        ScreenshotsActivity shots = Robolectric.buildActivity(ScreenshotsActivity.class, opened).setup().get();
        ViewPager pager = (ViewPager) shots.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // the pages beside it are made too, each showing its picture once loaded
        assertEquals(3, pager.getChildCount());
        DetailTestSupport.waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (((ImageView) pager.getChildAt(i).findViewById(R.id.screenshot_content)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
    }
}
