package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.Category;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.MarketServer;
import unnamed.HomeScreens;

/** The online labels screen's three tabs. */
@RunWith(RobolectricTestRunner.class)
public class OnlineLabelTest {
    static MarketServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MarketServer.start();
    }

    /** The list of the page that shows the given order, once it is filled. */
    static ListView page(OnlineLabelActivity screen, String order) throws Exception {
        ListView[] list = new ListView[1];
        HomeScreens.until(() -> {
            for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
                if (page != null && order.equals(page.getArguments().getString("CategoryListFragment.tab"))
                        && page.getView() != null) {
                    list[0] = (ListView) page.getView().findViewById(R.id.grid_category);
                }
            }
            return list[0] != null && list[0].getAdapter() != null;
        });
        return list[0];
    }

    @Test
    public void opensOnFastestGrowingAndEachTabShowsItsOrderOfTheCategory() throws Exception {
        Category puzzle = new Category();
        puzzle.catId = "101";
        puzzle.catName = "Puzzle";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineLabelActivity.class)
                .putExtra("cate_gory_entity", puzzle);
        OnlineLabelActivity screen = Robolectric.buildActivity(OnlineLabelActivity.class, intent).setup().get();

        ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.tabs_container);
        assertEquals(3, tabs.getChildCount());
        int[] titles = {R.string.time_dis, R.string.fastest_growing, R.string.hot_dis};
        for (int i = 0; i < 3; i++) {
            assertEquals(screen.getString(titles[i]), ((TextView) tabs.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        assertEquals(1, OnlineLabelActivity.getViewPager(screen).getCurrentItem());
        assertEquals(4, page(screen, "grown").getAdapter().getCount());

        tabs.getChildAt(2).performClick();
        assertEquals(2, OnlineLabelActivity.getViewPager(screen).getCurrentItem());
        assertEquals(4, page(screen, "hot").getAdapter().getCount());
        assertEquals(2, Collections.frequency(server.asked, "listCategorySoft"));
    }
}
