package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.CategoryListActivity;
import com.elraria.nmarket.activity.DetailActivity;
import com.elraria.nmarket.activity.MainActivity;
import com.elraria.nmarket.entity.Category;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.MarketServer;

/** The home tab's online games page. */
@RunWith(RobolectricTestRunner.class)
public class OnlineGamesTest {
    static MarketServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MarketServer.start();
    }

    static String name(View slot) {
        return ((TextView) slot.findViewById(R.id.app_name)).getText().toString();
    }

    @Test
    public void slotsAndCategoryChipsOpenTheGameOrItsExcellentList() throws Exception {
        MainActivity main = HomeScreens.home(0).get();
        ExcellentGamesFragment page = HomeScreens.page(main, ExcellentGamesFragment.class);
        ListView list = (ListView) page.getView().findViewById(R.id.game_list_view);
        HomeScreens.until(() -> list.getAdapter() != null);
        assertTrue(server.asked.contains("getExcellentGame"));
        assertEquals(10, list.getCount());

        View large = list.getAdapter().getView(0, null, list).findViewById(R.id.item1);
        assertEquals("Block Tower", name(large));
        large.performClick();
        assertEquals(1001, HomeScreens.started(main, DetailActivity.class).getIntExtra("aid", 0));

        View chips = list.getAdapter().getView(1, null, list);
        assertEquals("Puzzle", name(chips.findViewById(R.id.item1)));
        assertEquals("Casual", name(chips.findViewById(R.id.item4)));
        chips.findViewById(R.id.item2).performClick();
        Intent excellent = HomeScreens.started(main, CategoryListActivity.class);
        assertEquals(2, excellent.getIntExtra("page_type", 0));
        Category racing = (Category) excellent.getSerializableExtra("cate_gory_entity");
        assertEquals("102", racing.catId);
        assertEquals("Racing", racing.catName);

        View wide = list.getAdapter().getView(2, null, list).findViewById(R.id.item2);
        assertEquals("Ocean Quest", name(wide));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeLaysTheSameSlotsOutInSixWideRows() throws Exception {
        MainActivity main = HomeScreens.home(0).get();
        ExcellentGamesFragment page = HomeScreens.page(main, ExcellentGamesFragment.class);
        ListView list = (ListView) page.getView().findViewById(R.id.game_list_view);
        HomeScreens.until(() -> list.getAdapter() != null);
        assertEquals(6, list.getCount());

        View chips = list.getAdapter().getView(1, null, list);
        assertEquals("Ninja Run", name(chips.findViewById(R.id.item2)));
        assertEquals("Casual", name(chips.findViewById(R.id.item6)));
        chips.findViewById(R.id.item6).performClick();
        assertEquals("104", ((Category) HomeScreens.started(main, CategoryListActivity.class)
                .getSerializableExtra("cate_gory_entity")).catId);
        chips.findViewById(R.id.item2).performClick();
        assertEquals(1007, HomeScreens.started(main, DetailActivity.class).getIntExtra("aid", 0));
    }
}
