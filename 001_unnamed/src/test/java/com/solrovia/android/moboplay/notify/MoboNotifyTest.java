package com.solrovia.android.moboplay.notify;

import static com.solrovia.android.moboplay.MoboTestSupport.idle;
import static com.solrovia.android.moboplay.MoboTestSupport.next;
import static com.solrovia.android.moboplay.MoboTestSupport.open;
import static com.solrovia.android.moboplay.MoboTestSupport.row;
import static com.solrovia.android.moboplay.MoboTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.MoboTestSupport;
import com.solrovia.android.moboplay.detail.activity.DetailActivity;
import com.solrovia.android.moboplay.main.MainActivity;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;
import com.solrovia.android.moboplay.web.WebViewActivity;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.MoboServer;

/** The moboplay pushed messages (dialog, bubble, status bar, list) and the notify receivers. */
@RunWith(RobolectricTestRunner.class)
public class MoboNotifyTest {
    static final String PUSH = "com.solrovia.android.moboplay.notify.nduo.service";
    static MoboServer server;

    @Before
    public void newProcess() {
        MoboTestSupport.newProcess();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = MoboTestSupport.server();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The push service's broadcast of one message. */
    static void push(int id, int type, String title, String url) throws Exception {
        JSONObject message = new JSONObject().put("id", id).put("type", type).put("title", title)
                .put("content", title + " now").put("url", url).put("time", 1000L * id);
        app().sendBroadcast(new Intent(PUSH).putExtra("data", message.toString()));
        idle();
    }

    static int unread() {
        return MessageStore.getInstance(app()).getUnreadCount();
    }

    /** While the main screen runs: a type 3 message as a dialog over it, other types as a bubble. */
    static void whileTheMainScreenRuns(MainActivity main, String detail) throws Exception {
        push(11, 3, "Puzzle week", detail);
        NotifyDialogActivity dialog = next(main, NotifyDialogActivity.class);
        assertEquals("Puzzle week", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancel).getVisibility());
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(detail, started(dialog, DetailActivity.class).getStringExtra("URL"));
        assertEquals(0, unread());

        // any other type: a bubble at the bottom of the screen
        push(12, 0, "Summer event", "http://www.appstore.example/webv2/activity/summer");
        assertTrue(BubbleView.attached);
        assertEquals("Summer event", ((TextView) BubbleView.sharedView.findViewById(R.id.title)).getText().toString());
        BubbleView.sharedView.findViewById(R.id.show).performClick();
        assertFalse(BubbleView.attached);
        assertEquals("http://www.appstore.example/webv2/activity/summer",
                started(main, WebViewActivity.class).getStringExtra("URL"));
    }

    @Test
    public void pushedMessagesAreShownAsDialogBubbleOrNotificationAndListed() throws Exception {
        MessageStore.getInstance(app()).deleteAll();
        PreferenceUtil.putBoolean(app(), "LOADING_PANDASPACE_AGREEMENT", true);
        MainActivity main = open(MainActivity.class, new Intent());
        String detail = MoboServer.HOST + "/soft/detail?resid=1001";

        try {
            whileTheMainScreenRuns(main, detail);
        } finally {
            main.finish();
        }

        // without the main screen: a status bar notification whose tap opens the message
        push(13, 0, "Racing picks", MoboServer.HOST + "/soft/detail?resid=1002");
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(R.string.app_notify_push);
        assertEquals("Racing picks", shadowOf(shown).getContentTitle().toString());
        assertEquals(1, unread());
        shown.contentIntent.send();
        idle();
        Intent fromNotification = started(main, DetailActivity.class);
        assertTrue(fromNotification.getBooleanExtra("isFromNotification", false));
        assertEquals(0, unread());

        // the message list: newest first; delete all empties it
        MessageListActivity list = open(MessageListActivity.class, new Intent());
        ListView messages = (ListView) list.findViewById(R.id.scroll_tab_1);
        int first = messages.getHeaderViewsCount();
        assertEquals("Racing picks", ((TextView) row(messages, first).findViewById(R.id.title)).getText().toString());
        assertEquals("Puzzle week", ((TextView) row(messages, first + 2).findViewById(R.id.title)).getText().toString());
        row(messages, first + 1).performClick();
        started(list, WebViewActivity.class);
        list.findViewById(R.id.right_btn).performClick();
        assertEquals(0, MessageStore.getInstance(app()).getCount());
        assertEquals(View.GONE, list.findViewById(R.id.right_btn).getVisibility());
    }

    @Test
    public void browserLinkToolbarAndVerifyDialogFromTheirManifestEntries() throws Exception {
        MoboTestSupport.freeSpace(500);
        // a pushed link for the outside browser
        app().sendBroadcast(new Intent("com.solrovia.android.moboplay.notify.nduo.SKIP_INTENT_FILTER")
                .putExtra("targetUrl", "http://www.appstore.example/webv2/news").putExtra("MessageID", 21));
        idle();
        Intent browser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.appstore.example/webv2/news", browser.getDataString());

        // the toolbar's camera and flashlight buttons on a phone without them
        app().sendBroadcast(new Intent("TOOLBAR_INTENT_FILTER").putExtra("TOOLBAR_ITEM_CLICK", "camera"));
        idle();
        assertEquals(app().getString(R.string.notification_toolbar_camera_inexistence), ShadowToast.getTextOfLatestToast());
        app().sendBroadcast(new Intent("TOOLBAR_INTENT_FILTER").putExtra("TOOLBAR_ITEM_CLICK", "flash"));
        idle();
        assertEquals(app().getString(R.string.notification_toolbar_flash_inexistence), ShadowToast.getTextOfLatestToast());
        // with a camera app, the camera opens
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        app().sendBroadcast(new Intent("TOOLBAR_INTENT_FILTER").putExtra("TOOLBAR_ITEM_CLICK", "camera"));
        idle();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(app()).getNextStartedActivity().getAction());

        // the dialog about an unofficial apk offers the official one
        DialogVerifyApkActivity verify = open(DialogVerifyApkActivity.class, new Intent()
                .putExtra("appName", "Music Box").putExtra("pkgName", "com.example.app.musicbox")
                .putExtra("downloadUrl", "http://www.appstore.example/files/apk/1019.apk").putExtra("iconUrl", ""));
        assertEquals(app().getString(R.string.installer_replace_official_apk_tip, "Music Box"),
                ((TextView) verify.findViewById(R.id.content)).getText().toString());
        verify.findViewById(R.id.ok).performClick();
        assertTrue(verify.isFinishing());
        assertEquals("http://www.appstore.example/files/apk/1019.apk",
                DownloadManager.getInstance().getTask("com.example.app.musicbox").url);
        DownloadManager.getInstance().removeTask(DownloadManager.getInstance().getTask("com.example.app.musicbox"), true);
    }
}
