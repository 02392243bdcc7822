package com.solrovia.android.moboplay.jump;

import static com.solrovia.android.moboplay.MoboTestSupport.idle;
import static com.solrovia.android.moboplay.MoboTestSupport.open;
import static com.solrovia.android.moboplay.MoboTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.MoboTestSupport;
import com.solrovia.android.moboplay.activity.base.DummySkipActivity;
import com.solrovia.android.moboplay.detail.activity.DetailActivity;
import com.solrovia.android.moboplay.floatwindow.FloatWindowService;
import com.solrovia.android.moboplay.floatwindow.FloatWindowUtil;
import com.solrovia.android.moboplay.googleplay.lucky.LuckyWindowHelper;
import com.solrovia.android.moboplay.googleplay.lucky.LuckyWindwCardViwe;
import com.solrovia.android.moboplay.googleplay.util.GooglePlaySkipActivity;
import com.solrovia.android.moboplay.main.MainActivity;
import com.solrovia.android.moboplay.sharesdk.SharesdkExternalStart;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;

import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.server.MoboServer;

/** The moboplay links (jump, share, shortcut), the lucky card window and the desktop float window. */
@RunWith(RobolectricTestRunner.class)
public class MoboLinksTest {
    static MoboServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MoboTestSupport.server();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The views the program has put in windows of its own over the screen. */
    static List<View> windows(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews();
    }

    static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void linksOpenTheirScreensAndTheLuckyCardDownloadsItsApp() throws Exception {
        MoboTestSupport.freeSpace(500);
        String detail = MoboServer.HOST + "/soft/detail?resid=1003";
        JumpActivity jump = open(JumpActivity.class, view("moboplay://jump?url=" + Uri.encode(detail)));
        assertTrue(jump.isFinishing());
        Intent opened = shadowOf(jump).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(detail, opened.getStringExtra("URL"));

        SharesdkExternalStart share = open(SharesdkExternalStart.class, view("moboplayshare://open?to=1&id=1005"));
        assertTrue(share.isFinishing());
        assertEquals(MoboServer.HOST + "/soft/detail?resid=1005", shadowOf(share).getNextStartedActivity().getStringExtra("URL"));
        SharesdkExternalStart other = open(SharesdkExternalStart.class, view("moboplayshare://open?to=2&id=1005"));
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());

        // a desktop shortcut of an app not downloaded yet: the app is looked up and downloaded
        DummySkipActivity shortcut = open(DummySkipActivity.class, new Intent().putExtra("functions", 2)
                .putExtra("packageName", "com.example.app.pocketdiary").putExtra("versionCode", 10));
        assertTrue(shortcut.isFinishing());
        waitFor(() -> DownloadManager.getInstance().hasTask("com.example.app.pocketdiary"));
        assertTrue(server.asked.contains("/soft/detail?identifier=com.example.app.pocketdiary"));
        DownloadManager.getInstance().removeTask(DownloadManager.getInstance().getTask("com.example.app.pocketdiary"), true);

        // the lucky card: a window with the server's card; its button downloads the app
        GooglePlaySkipActivity lucky = open(GooglePlaySkipActivity.class, new Intent());
        assertTrue(LuckyWindowHelper.isShowing());
        LuckyWindwCardViwe window = null;
        for (View shown : windows(lucky)) {
            if (shown instanceof LuckyWindwCardViwe) {
                window = (LuckyWindwCardViwe) shown;
            }
        }
        LuckyWindwCardViwe card = window;
        waitFor(() -> card.findViewById(R.id.card_title) != null);
        assertTrue(server.asked.contains("/lucky/card"));
        String title = ((TextView) card.findViewById(R.id.card_title)).getText().toString();
        assertTrue(title, title.startsWith("Today's luck: "));
        card.findViewById(R.id.card_button).performClick();
        idle();
        String app = title.substring("Today's luck: ".length());
        assertTrue(DownloadManager.getInstance().hasTask(app));
        for (Object task : DownloadManager.getInstance().getAllTasks()) {
            if (app.equals(((DownloadTask) task).displayName)) {
                DownloadManager.getInstance().removeTask((DownloadTask) task, true);
            }
        }
        assertFalse(LuckyWindowHelper.isShowing());
        assertFalse(windows(lucky).contains(card));
        assertTrue(lucky.isFinishing());
    }

    @Test
    public void desktopFloatWindowShowsTheMemoryOnlyOverTheDesktop() throws Exception {
        // a launcher that is in front
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(launcher, home);
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = launcher;
        shadowOf(am).setTasks(List.of(top));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 1000;
        memory.availMem = 350;
        shadowOf(am).setMemoryInfo(memory);

        // the float window setting on: the service shows it
        FloatWindowUtil.setToggleState(app(), true);
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class,
                new Intent(app(), FloatWindowService.class)).create().startCommand(0, 1);
        idle();
        assertTrue(FloatWindowUtil.isShowing());
        TextView shown = null;
        for (View window : windows(app())) {
            if (window instanceof TextView) {
                shown = (TextView) window;
            }
        }
        assertEquals("65%", shown.getText().toString());
        shown.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf((android.app.Application) app()).getNextStartedActivity().getComponent().getClassName());

        // another app in front: it goes within the next check
        ActivityManager.RunningTaskInfo game = new ActivityManager.RunningTaskInfo();
        game.topActivity = new ComponentName("com.example.game.blocktower", "com.example.game.blocktower.Play");
        shadowOf(am).setTasks(List.of(game));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(FloatWindowUtil.isShowing());
        assertFalse(windows(app()).contains(shown));

        service.destroy();
        FloatWindowUtil.setToggleState(app(), false);
    }
}
