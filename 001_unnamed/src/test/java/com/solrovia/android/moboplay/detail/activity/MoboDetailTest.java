package com.solrovia.android.moboplay.detail.activity;

import static com.solrovia.android.moboplay.MoboTestSupport.idle;
import static com.solrovia.android.moboplay.MoboTestSupport.next;
import static com.solrovia.android.moboplay.MoboTestSupport.open;
import static com.solrovia.android.moboplay.MoboTestSupport.row;
import static com.solrovia.android.moboplay.MoboTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.MoboTestSupport;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MoboServer;

/** The moboplay app detail, the developer's apps and the related list. */
@RunWith(RobolectricTestRunner.class)
public class MoboDetailTest {
    static MoboServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MoboTestSupport.server();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the detail's tab at the index and returns its page. */
    static View page(DetailActivity detail, int index) {
        ((ViewGroup) detail.findViewById(R.id.tabsview)).getChildAt(index).performClick();
        idle();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewflow);
        assertEquals(index, pager.getCurrentItem());
        return (View) pager.getAdapter().instantiateItem(pager, index);
    }

    static ListView list(View page) {
        if (page instanceof ListView) {
            return (ListView) page;
        }
        ViewGroup group = (ViewGroup) page;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ListView) {
                return (ListView) group.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    @Test
    public void detailByExtrasShowsHeaderScreenshotsTabsDownloadsAndShares() throws Exception {
        DetailActivity detail = open(DetailActivity.class, new Intent().putExtra("RESID", "1001"));
        waitFor(() -> "Block Tower".equals(text(detail.findViewById(R.id.scroll_header_container), R.id.app_name)));
        assertTrue(server.asked.contains("/soft/detail?resid=1001"));
        ViewPager shots = (ViewPager) detail.findViewById(R.id.screenshot_pager);
        assertEquals(3, shots.getAdapter().getCount());

        View intro = page(detail, 0);
        assertEquals("Block Tower by Bluefin Studio: a puzzle game.", text(intro, R.id.detail_description));
        ListView comments = list(page(detail, 1));
        waitFor(() -> comments.getAdapter().getCount() == 2);
        assertEquals("Great puzzles", text(row(comments, 0), R.id.comment_content));
        ListView related = list(page(detail, 2));
        assertEquals("Farm Story", text(row(related, 0), R.id.app_name));

        // the state button downloads
        detail.findViewById(R.id.button_state).performClick();
        assertTrue(DownloadManager.getInstance().hasTask("com.example.game.blocktower"));
        DownloadManager.getInstance().removeTask(DownloadManager.getInstance().getTask("com.example.game.blocktower"), true);

        // share: the system's choice with the app's name and address
        detail.findViewById(R.id.button_share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(MoboServer.HOST + "/soft/detail?resid=1001"));

        // the developer's apps with phone and email
        intro.findViewById(R.id.detail_developer).performClick();
        DeveloperMoreActivity developer = next(detail, DeveloperMoreActivity.class);
        ListView apps = (ListView) developer.findViewById(R.id.scroll_tab_1);
        waitFor(() -> developer.phoneLayout.getVisibility() == View.VISIBLE);
        assertEquals("555-0101", developer.phoneText.getText().toString());
        assertEquals("hello@bluefin.example", developer.emailText.getText().toString());
        assertEquals(6, apps.getAdapter().getCount() - apps.getHeaderViewsCount() - apps.getFooterViewsCount());
    }

    @Test
    public void detailByUriAndTheRelatedListPassedOn() throws Exception {
        DetailActivity detail = open(DetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("moboplay://detail?id=com.example.app.quickscanner")));
        waitFor(() -> "Quick Scanner".equals(text(detail.findViewById(R.id.scroll_header_container), R.id.app_name)));
        assertTrue(server.asked.contains("/soft/detail?identifier=com.example.app.quickscanner"));

        View related = page(detail, 2);
        ListView list = list(related);
        row(list, list.getAdapter().getCount() - 1).performClick();
        MoreRecommendActivity more = next(detail, MoreRecommendActivity.class);
        idle();
        ListView all = (ListView) ((ViewGroup) ((ViewGroup) more.findViewById(R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(list.getAdapter().getCount() - list.getFooterViewsCount(), all.getAdapter().getCount());
    }
}
