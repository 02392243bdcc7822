package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.MarketServer;
import unnamed.AppDetailFragment;

/** The detail screen shows the app's info, safety, description, screenshots and download button. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    static MarketServer server;

    @Before
    public void startServer() throws Exception {
        server = DetailTestSupport.servers();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheAppAndExpandsDescriptionAndSafety() throws Exception {
        DetailActivity detail = DetailTestSupport.openDetail(1001, 501);
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.pager)).getCurrentItem());
        View intro = DetailTestSupport.page(detail, AppDetailFragment.class).getView();

        assertEquals("Block Tower", text(intro, R.id.text_apk_name));
        assertEquals("Version: 1.0", text(intro, R.id.text_app_version));
        assertEquals("Developer: Bluefin Studio", text(intro, R.id.text_apk_shortdesc));
        assertEquals("3.87MB", text(intro, R.id.text_app_size));
        assertEquals(3.6f, ((RatingBar) intro.findViewById(R.id.utill_ratingbar)).getRating(), 0.5f);
        assertEquals("New towers, new block shapes and a faster start.", text(intro, R.id.update_content));
        assertEquals(detail.getString(R.string.btn_download), ((Button) intro.findViewById(R.id.tv_app_state)).getText().toString());
        assertEquals(4, ((GridView) intro.findViewById(R.id.grid)).getAdapter().getCount());
        assertTrue(server.asked.contains("detail"));

        // the long description starts cut at 90 characters and a tap shows all of it
        String cut = text(intro, R.id.text_apk_description);
        assertTrue(cut, cut.endsWith("...") && cut.length() == 93);
        intro.findViewById(R.id.detail_expansion).performClick();
        assertTrue(text(intro, R.id.text_apk_description).endsWith("compete with your friends."));

        // the safety panel lists the four scanners that passed, then power and traffic
        intro.findViewById(R.id.certification_layout).performClick();
        LinearLayout safety = (LinearLayout) intro.findViewById(R.id.certification_security_layout);
        assertEquals(View.VISIBLE, safety.getVisibility());
        assertEquals(6, safety.getChildCount());
        assertEquals(detail.getString(R.string.certification_through),
                text(safety.getChildAt(0), R.id.certification_result));
    }

    @Test
    public void aRotatedDetailScreenBuildsItsPagesAgain() throws Exception {
        DetailActivity.start(ElrariaMarketApp.getInstance(), DetailTestSupport.extras(1001, 501));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(ElrariaMarketApp.getInstance()).getNextStartedActivity()).setup().recreate().get();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        DetailTestSupport.waitFor(() -> DetailTestSupport.introShown(detail));
        assertEquals("Block Tower", text(DetailTestSupport.page(detail, AppDetailFragment.class).getView(), R.id.text_apk_name));
    }

    @Test
    public void unknownAppIsToldAndClosed() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("aid", 4242);
        extras.putInt("pkgid", 4242);
        ElrariaMarketApp app = ElrariaMarketApp.getInstance();
        DetailActivity.start(app, extras);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        DetailTestSupport.waitFor(detail::isFinishing);
        assertEquals(detail.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());
    }
}
