package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.GridView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.DetailActivity;
import com.elraria.nmarket.activity.MainActivity;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.MarketServer;

/** The ranking tab's weekly game and soft rankings (listPopularSoft), paged by 10. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    static MarketServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MarketServer.start();
    }

    @Test
    public void rankingTabListsTheWeeksRisersTenAPageAndARowOpensTheDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication(), MainActivity.MainTabPagerEnum.HOME))
                .setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        FragmentManager pages = tab.getChildFragmentManager();
        View screen = tab.getView();

        // games by the downloads they grew this week: ten, then a footer that asks for the rest
        CategoryScreens.await(CategoryScreens.filled(pages, screen, 0, R.id.gridview_ranking));
        GridView games = (GridView) CategoryScreens.list(pages, screen, 0, R.id.gridview_ranking);
        assertEquals(11, games.getAdapter().getCount());
        List<String> names = CategoryScreens.texts(games, R.id.text_apk_name);
        assertEquals(Arrays.asList("Ninja Run", "Word Hunt", "Sky Racer").subList(0, Math.min(3, names.size())),
                names.subList(0, Math.min(3, names.size())));
        assertEquals(4827, ((AppBaseInfo) games.getAdapter().getItem(0)).gregrewDownloadCount);
        games.setSelection(10);
        CategoryScreens.await(() -> games.getAdapter().getCount() == 15);
        assertEquals(15, games.getAdapter().getCount());
        assertEquals("Zombie Wall", ((AppBaseInfo) games.getAdapter().getItem(14)).apkName);
        assertEquals(2, Collections.frequency(server.asked, "listPopularSoft"));

        CategoryScreens.clickTab(screen, 1);
        CategoryScreens.await(CategoryScreens.filled(pages, screen, 1, R.id.gridview_ranking));
        GridView soft = (GridView) CategoryScreens.list(pages, screen, 1, R.id.gridview_ranking);
        assertEquals("Map Walker", CategoryScreens.texts(soft, R.id.text_apk_name).get(0));
        soft.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1023, detail.getIntExtra("aid", 0));
    }
}
