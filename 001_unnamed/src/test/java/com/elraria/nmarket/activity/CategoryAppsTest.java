package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.Category;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.MarketServer;
import unnamed.CategoryScreens;

/** A category's apps in CategoryListActivity (listCategorySoft, getExcellentGameLists). */
@RunWith(RobolectricTestRunner.class)
public class CategoryAppsTest {
    static MarketServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MarketServer.start();
    }

    static ListView list(CategoryListActivity screen, int page) throws InterruptedException {
        FragmentManager pages = screen.getSupportFragmentManager();
        View view = screen.getWindow().getDecorView();
        CategoryScreens.await(CategoryScreens.filled(pages, view, page, R.id.grid_category));
        return (ListView) CategoryScreens.list(pages, view, page, R.id.grid_category);
    }

    @Test
    public void aCategoryOpensItsRisingAppsThenItsNewestAndARowOpensTheDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication(), MainActivity.MainTabPagerEnum.CATEGORY))
                .setup().get();
        CategoryScreens.await(() -> main.findViewById(R.id.category_left) != null);
        main.findViewById(R.id.category_left).performClick();
        CategoryListActivity screen = Robolectric.buildActivity(CategoryListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // Puzzle opens on "Rising": its apps by this week's downloads, all four on one page
        assertEquals(1, screen.pager.getCurrentItem());
        ListView rising = list(screen, 1);
        assertEquals(4, rising.getAdapter().getCount());
        List<String> names = CategoryScreens.texts(rising, R.id.text_apk_name);
        assertEquals(Arrays.asList("Farm Story", "Tank Arena", "Block Tower", "Zombie Wall").subList(0, names.size()), names);

        CategoryScreens.clickTab(screen.getWindow().getDecorView(), 0);
        ListView newest = list(screen, 0);
        names = CategoryScreens.texts(newest, R.id.text_apk_name);
        assertEquals(Arrays.asList("Zombie Wall", "Tank Arena", "Farm Story", "Block Tower").subList(0, names.size()), names);
        assertEquals(2, Collections.frequency(server.asked, "listCategorySoft"));

        newest.getChildAt(1).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1009, detail.getIntExtra("aid", 0));
    }

    @Test
    public void excellentModeListsTheCategorysExcellentGamesAndAnEmptyOneShowsNoCategories() throws Exception {
        // the home screen's category rows send this intent (HomeItemClickListener)
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Category racing = new Category();
        racing.catId = "102";
        racing.catName = "Racing";
        CategoryListActivity.startCategoryList(main, true, racing);
        Intent sent = shadowOf(main).getNextStartedActivity();
        CategoryListActivity screen = Robolectric.buildActivity(CategoryListActivity.class, sent).setup().get();
        assertEquals(1, screen.pagerAdapter.getCount());
        assertEquals(Arrays.asList("Racing"), CategoryScreens.texts(screen.findViewById(R.id.tabs_container), R.id.text));
        assertEquals(Arrays.asList("Kart Rush", "Word Hunt", "Card Duel"), CategoryScreens.texts(list(screen, 0), R.id.text_apk_name));
        assertEquals(1, Collections.frequency(server.asked, "getExcellentGameLists"));

        Category puzzle = new Category();
        puzzle.catId = "101";
        puzzle.catName = "Puzzle";
        CategoryListActivity.startCategoryList(main, true, puzzle);
        screen = Robolectric.buildActivity(CategoryListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View page = CategoryScreens.page(screen.getSupportFragmentManager(), screen.getWindow().getDecorView(), 0);
        CategoryScreens.await(() -> page.findViewById(R.id.fullscreen_retry_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.fullscreen_retry_view).getVisibility());
        assertEquals(screen.getString(R.string.no_category), ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) page.findViewById(R.id.grid_category)).getAdapter());
    }
}
