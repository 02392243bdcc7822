package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.elraria.nmarket.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.MarketServer;
import unnamed.CategoryPagerFragment;
import unnamed.GameSoftTabFragment;
import unnamed.HomeTabsFragment;
import unnamed.MainSearchFragment;
import unnamed.OptionsTabFragment;

/** The main screen's five tabs, the more tab's badges and Back twice to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MarketServer.start();
    }

    @Test
    public void fiveTabsOpenTheirFragmentsBadgesFollowTheCountsAndBackTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication(), MainActivity.MainTabPagerEnum.HOME))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabWidget tabs = ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
        assertEquals(5, tabs.getTabCount());
        String[] titles = {"Home", "Categories", "Ranking", "Search", "More"};
        Class<?>[] fragments = {HomeTabsFragment.class, CategoryPagerFragment.class, GameSoftTabFragment.class,
                MainSearchFragment.class, OptionsTabFragment.class};
        for (int i = 4; i >= 0; i--) {
            View tab = tabs.getChildTabViewAt(i);
            assertEquals(titles[i], ((TextView) tab.findViewById(R.id.tabs_title)).getText().toString());
            tab.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent).getClass());
        }

        View more = tabs.getChildTabViewAt(4);
        TextView updates = (TextView) more.findViewById(R.id.bottom_tag_update);
        TextView downloads = (TextView) more.findViewById(R.id.bottom_tag_down);
        main.setUpdateCount(3);
        main.setDownloadCount(2);
        assertEquals(View.VISIBLE, updates.getVisibility());
        assertEquals("3", updates.getText().toString());
        assertEquals(View.VISIBLE, downloads.getVisibility());
        assertEquals("2", downloads.getText().toString());
        main.setUpdateCount(0);
        main.setDownloadCount(0);
        assertEquals(View.GONE, updates.getVisibility());
        assertEquals(View.GONE, downloads.getVisibility());

        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.exit_confirm_content), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
