package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.MarketServer;
import unnamed.PrefKeys;

/** The launcher starts the splash, which sets the app up and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    static MarketServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MarketServer.start();
    }

    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName("com.elraria.nmarket", SplashActivity.class.getName()));
    }

    static int shortcutBroadcasts() {
        int n = 0;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void splashSetsUpTheAppShowsTheVersionAndOpensTheMainScreenAfterTwoSeconds() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();

        ElrariaMarketApp app = ElrariaMarketApp.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        assertNotNull(app.getPackagesManager());
        assertNotNull(app.getAppManagerBase());
        assertNotNull(app.getImageLoader());
        assertNotNull(app.getStatusMonitor());
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals("V" + version, ((TextView) splash.findViewById(R.id.version_number)).getText().toString());
        assertEquals(1, (int) PrefKeys.shortcut.get());
        assertEquals(1, shortcutBroadcasts());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // SplashFetchTask asked the server for the splash and kept its picture for the next launch
        for (int i = 0; i < 100 && PrefKeys.splashUrl.get().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.asked.contains("splash"));
        assertEquals(MarketServer.HOST + "/files/pic/splash.png", PrefKeys.splashUrl.get());

        // a second launch makes no second shortcut
        Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
        assertEquals(1, shortcutBroadcasts());
    }
}
