package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.ActionDetailActivity;
import com.elraria.nmarket.activity.ActionSelectActivity;
import com.elraria.nmarket.activity.DetailActivity;
import com.elraria.nmarket.activity.HomeWeekHighLightsActivity;
import com.elraria.nmarket.activity.MainActivity;
import com.elraria.nmarket.activity.PocketHomeActivity;
import com.elraria.nmarket.activity.SpecialListActivity;
import com.elraria.nmarket.activity.WebActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.view.NduoViewPager;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.MarketServer;

/** The home tab's recommend page. */
@RunWith(RobolectricTestRunner.class)
public class HomeRecommendTest {
    static MarketServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MarketServer.start();
    }

    static String name(View tile) {
        return ((TextView) tile.findViewById(R.id.app_name)).getText().toString();
    }

    @Test
    public void bannerTilesAndRecommendedAppsWithLabelsAndMoreOnScrolling() throws Exception {
        MainActivity main = HomeScreens.home(1).get();
        HomeRecommendFragment page = HomeScreens.page(main, HomeRecommendFragment.class);
        ListView list = (ListView) page.getView().findViewById(R.id.soft_recs_list);
        HomeScreens.until(() -> list.getAdapter() != null);

        NduoViewPager banner = (NduoViewPager) list.findViewById(R.id.ad_gallery);
        assertEquals(4, banner.getAdapter().getCount());
        assertEquals("Week highlights", name(list.findViewById(R.id.category_left)));
        assertEquals("Events", name(list.findViewById(R.id.category_middle)));
        assertEquals("Earn money", name(list.findViewById(R.id.category_right)));

        // header, 10 rows of two apps, and the footer that loads more
        assertEquals(12, list.getCount());
        View firstRow = list.getAdapter().getView(1, null, list);
        View blockTower = firstRow.findViewById(R.id.ranking_listitem_r1);
        assertEquals("Block Tower", ((TextView) blockTower.findViewById(R.id.text_apk_name)).getText().toString());
        assertEquals(View.VISIBLE, blockTower.findViewById(R.id.img_publish_type).getVisibility());
        View secondRow = list.getAdapter().getView(2, null, list);
        assertEquals(View.GONE, secondRow.findViewById(R.id.ranking_listitem_r1)
                .findViewById(R.id.img_publish_type).getVisibility());
        HomeScreens.until(() -> server.files.contains("/files/pic/label_hot.png"));

        // the footer shown asks for the next page: the last 4 of the 24
        int asked = Collections.frequency(server.asked, "listRecommendSoft");
        list.setSelection(list.getCount() - 1);
        HomeScreens.until(() -> list.getCount() == 13);
        assertEquals(asked + 1, Collections.frequency(server.asked, "listRecommendSoft"));
        assertTrue(server.asked.contains("listAdv"));
    }

    @Test
    public void bannerTurnsEveryFiveSecondsAndEachBannerOrTileTapOpensItsScreen() throws Exception {
        MainActivity main = HomeScreens.home(1).get();
        HomeRecommendFragment page = HomeScreens.page(main, HomeRecommendFragment.class);
        ListView list = (ListView) page.getView().findViewById(R.id.soft_recs_list);
        HomeScreens.until(() -> list.getAdapter() != null);
        NduoViewPager banner = (NduoViewPager) list.findViewById(R.id.ad_gallery);

        assertEquals(0, banner.getCurrentItem());
        HomeScreens.idleFor(4900);
        assertEquals(0, banner.getCurrentItem());
        HomeScreens.idleFor(100);
        assertEquals(1, banner.getCurrentItem());
        HomeScreens.idleFor(5000);
        assertEquals(2, banner.getCurrentItem());
        HomeScreens.idleFor(5000);
        assertEquals(3, banner.getCurrentItem());
        HomeScreens.idleFor(5000);
        assertEquals(0, banner.getCurrentItem());

        // each tap on the page shown opens the banner's target
        HomeScreens.tap(banner);
        Intent soft = HomeScreens.started(main, DetailActivity.class);
        assertEquals(1001, soft.getIntExtra("aid", 0));
        banner.setCurrentItem(1, false);
        HomeScreens.tap(banner);
        assertEquals(1, HomeScreens.started(main, SpecialListActivity.class).getIntExtra("cate_gory", 0));
        banner.setCurrentItem(2, false);
        HomeScreens.tap(banner);
        Intent action = HomeScreens.started(main, ActionDetailActivity.class);
        assertEquals(1, action.getIntExtra("activity_id", 0));
        assertEquals(1, action.getIntExtra("activity_type", 0));
        banner.setCurrentItem(3, false);
        HomeScreens.tap(banner);
        Intent link = HomeScreens.started(main, WebActivity.class);
        assertEquals("http://www.appstore.example/webv2/zqBao/flux", link.getStringExtra("url"));
        assertEquals("Traffic packs", link.getStringExtra("title"));

        // the tiles: week highlights, the events, and the pocket (its intro page until there is one)
        list.findViewById(R.id.category_left).performClick();
        Intent week = HomeScreens.started(main, HomeWeekHighLightsActivity.class);
        assertEquals("Week highlights", week.getStringExtra("cate_gory"));
        assertEquals(1, week.getIntExtra("recommend_type", 0));
        list.findViewById(R.id.category_middle).performClick();
        assertEquals(3, HomeScreens.started(main, ActionSelectActivity.class).getIntExtra("fragment_id", 0));
        list.findViewById(R.id.category_right).performClick();
        assertEquals(ServerUrls.MINI_INTRO_URL, HomeScreens.started(main, WebActivity.class).getStringExtra("url"));
        UserProfile pocket = new UserProfile();
        pocket.verified = true;
        ElrariaMarketApp.getInstance().setUpdateInfo(pocket);
        list.findViewById(R.id.category_right).performClick();
        HomeScreens.started(main, PocketHomeActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFirstVisitGuideDarkensTheScreenAroundItsStep() throws Exception {
        MainActivity main = HomeScreens.home(1).get();
        // the guide comes when the page is turned to, once its view is made
        ViewPager pages = (ViewPager) HomeScreens.page(main, HomeRecommendFragment.class).getView().getParent();
        pages.setCurrentItem(0);
        pages.setCurrentItem(1);
        HomeScreens.until(() -> main.findViewById(R.id.mask_bg_layout) != null);
        View layer = (View) main.findViewById(R.id.mask_bg_layout).getParent();
        Bitmap shot = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(shot));
        assertEquals(0xba, Color.alpha(shot.getPixel(1, 1)));
    }
}
