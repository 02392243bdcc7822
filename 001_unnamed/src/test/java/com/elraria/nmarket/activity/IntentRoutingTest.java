package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;

import com.elraria.nmarket.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.MarketServer;
import unnamed.GameSoftTabFragment;
import unnamed.HomeTabsFragment;

/** The main screen's tab and page extras, and the market:// links it is sent. */
@RunWith(RobolectricTestRunner.class)
public class IntentRoutingTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MarketServer.start();
    }

    static int page(Fragment tab) {
        return ((ViewPager) tab.getView().findViewById(R.id.pager)).getCurrentItem();
    }

    static Intent started(String link) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                .setup().get();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tabExtrasSelectTabAndPageAndViewLinksOpenSearchOrDetail() {
        Intent ranking = MainActivity.createIntent(RuntimeEnvironment.getApplication(), MainActivity.MainTabPagerEnum.RANKING)
                .putExtra("sub_pager", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, ranking).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        assertEquals(2, host.getCurrentTab());
        Fragment tab = main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        assertEquals(GameSoftTabFragment.class, tab.getClass());
        assertEquals(1, page(tab));

        controller.newIntent(MainActivity.createIntent(main, MainActivity.MainTabPagerEnum.HOME).putExtra("sub_pager", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, host.getCurrentTab());
        tab = main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        assertEquals(HomeTabsFragment.class, tab.getClass());
        assertEquals(2, page(tab));

        Intent search = started("market://search?q=puzzle");
        assertEquals(AppSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(Uri.parse("market://search?q=puzzle"), search.getData());

        Intent developer = started("market://search?q=pub:Bluefin%20Studio");
        assertEquals(AppSearchActivity.class.getName(), developer.getComponent().getClassName());
        assertEquals("pub:Bluefin Studio", developer.getData().getQueryParameter("q"));

        Intent byName = started("market://search?q=pname:com.example.game.blocktower");
        assertEquals(DetailActivity.class.getName(), byName.getComponent().getClassName());
        assertEquals("com.example.game.blocktower", byName.getStringExtra("packagename"));

        Intent byId = started("market://details?id=com.example.game.skyracer");
        assertEquals(DetailActivity.class.getName(), byId.getComponent().getClassName());
        assertEquals("com.example.game.skyracer", byId.getStringExtra("packagename"));
        assertNull(byId.getData());
    }
}
