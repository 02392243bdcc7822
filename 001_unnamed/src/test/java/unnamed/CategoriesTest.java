package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.CategoryListActivity;
import com.elraria.nmarket.activity.MainActivity;
import com.elraria.nmarket.entity.Category;

import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.MarketServer;

/** The category tab's game and soft grids, from listCategory. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    static MarketServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MarketServer.start();
    }

    @Test
    public void categoryTabShowsTheGameAndSoftCategoriesAndACategoryOpensItsList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication(), MainActivity.MainTabPagerEnum.HOME))
                .setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        FragmentManager pages = tab.getChildFragmentManager();
        View screen = tab.getView();

        CategoryScreens.await(CategoryScreens.filled(pages, screen, 0, R.id.grid_category));
        ListView games = (ListView) CategoryScreens.list(pages, screen, 0, R.id.grid_category);
        assertEquals(Arrays.asList("Puzzle", "Racing", "Strategy", "Casual"), CategoryScreens.texts(games, R.id.tv_title));
        CategoryScreens.await(() -> server.files.contains("/files/pic/category101.png"));
        assertTrue(server.files.contains("/files/pic/category101.png"));

        CategoryScreens.clickTab(screen, 1);
        CategoryScreens.await(CategoryScreens.filled(pages, screen, 1, R.id.grid_category));
        ListView soft = (ListView) CategoryScreens.list(pages, screen, 1, R.id.grid_category);
        assertEquals(Arrays.asList("Tools", "Media", "Life", "News"), CategoryScreens.texts(soft, R.id.tv_title));
        assertEquals(2, Collections.frequency(server.asked, "listCategory"));

        soft.getChildAt(0).findViewById(R.id.category_right).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), next.getComponent().getClassName());
        Category media = (Category) next.getSerializableExtra("cate_gory_entity");
        assertEquals("202", media.catId);
        assertEquals("Media", media.catName);
        assertEquals("Media apps", media.catShortDesc);
        assertEquals(0, next.getIntExtra("page_type", -1));
    }
}
