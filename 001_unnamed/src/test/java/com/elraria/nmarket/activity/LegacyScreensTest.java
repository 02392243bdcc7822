package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.elraria.nmarket.R;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.MarketServer;
import unnamed.CategoryScreens;
import unnamed.HomeRecommendFragment;
import unnamed.HomeSectionFragment;

/**
 * The legacy screens HomeActivity, CategoryActivity, RankingActivity and
 * MoreActivity are declared and open their content (the pages the tabs show as well).
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest {
    static MarketServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MarketServer.start();
    }

    /** Starts a declared screen by its component, as an intent of the app would. */
    static <T extends FragmentActivity> T open(Class<T> screen) throws Exception {
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), screen);
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(name, 0));
        return Robolectric.buildActivity(screen, new Intent().setComponent(name)).setup().get();
    }

    static List<String> tabs(Activity screen) {
        return CategoryScreens.texts(screen.findViewById(R.id.tabs_container), R.id.text);
    }

    @Test
    public void legacyScreensAreDeclaredAndOpenTheirPages() throws Exception {
        CategoryActivity categories = open(CategoryActivity.class);
        View view = categories.getWindow().getDecorView();
        FragmentManager pages = categories.getSupportFragmentManager();
        assertEquals(Arrays.asList("Topics", "Games", "Apps"), tabs(categories));
        CategoryScreens.await(CategoryScreens.filled(pages, view, 1, R.id.grid_category));
        assertEquals(Arrays.asList("Puzzle", "Racing", "Strategy", "Casual"),
                CategoryScreens.texts(CategoryScreens.list(pages, view, 1, R.id.grid_category), R.id.tv_title));

        RankingActivity ranking = open(RankingActivity.class);
        view = ranking.getWindow().getDecorView();
        pages = ranking.getSupportFragmentManager();
        assertEquals(Arrays.asList("Games", "Apps"), tabs(ranking));
        CategoryScreens.await(CategoryScreens.filled(pages, view, 0, R.id.gridview_ranking));
        assertEquals("Ninja Run", CategoryScreens.texts(CategoryScreens.list(pages, view, 0, R.id.gridview_ranking),
                R.id.text_apk_name).get(0));

        HomeActivity home = open(HomeActivity.class);
        assertEquals(3, tabs(home).size());
        CategoryScreens.await(() -> server.asked.contains("listRecommendSoft"));
        assertTrue(server.asked.contains("listRecommendSoft"));
        assertEquals(HomeRecommendFragment.class, home.getSupportFragmentManager().findFragmentByTag(
                unnamed.FragmentPagerBase.makeFragmentTag(R.id.pager, 1)).getClass());

        MoreActivity more = open(MoreActivity.class);
        assertEquals(Arrays.asList(more.getString(R.string.nav_options)), tabs(more));
        View section = CategoryScreens.page(more.getSupportFragmentManager(), more.getWindow().getDecorView(), 0);
        assertEquals(HomeSectionFragment.class, more.getSupportFragmentManager().findFragmentByTag(
                unnamed.FragmentPagerBase.makeFragmentTag(R.id.pager, 0)).getClass());
        assertTrue(((ListView) section.findViewById(R.id.ls_section_composer)).getAdapter().getCount() > 0);
    }

    @Test
    public void pagedScreensKeepTheirPagesWhenRecreated() throws Exception {
        for (Class<? extends FragmentActivity> screen : Arrays.asList(HomeActivity.class, CategoryActivity.class,
                RankingActivity.class, OnlineLabelActivity.class, AppSearchActivity.class)) {
            FragmentActivity recreated = Robolectric.buildActivity(screen,
                    new Intent(RuntimeEnvironment.getApplication(), screen)).setup().recreate().get();
            ViewPager pager = (ViewPager) recreated.findViewById(R.id.pager);
            assertNotNull(screen.getSimpleName(), pager.getAdapter());
            assertNotNull(screen.getSimpleName(), pager.getChildAt(0));
            if (screen != AppSearchActivity.class) {
                assertFalse(screen.getSimpleName(), tabs(recreated).isEmpty());
            }
            long now = SystemClock.uptimeMillis();
            recreated.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
    }
}
