package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.service.CopycatCheckService;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.DownloadActions;
import stubs.server.MarketServer;

import unnamed.ShareDialogFragment;
import unnamed.CopycatShareFragment;

/**
 * The copycat scan sends the installed apps' signatures, lists the copycats, swaps
 * them for the real apps and shares the result; the check at start notifies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class CopycatScanTest {
    static final byte[] GENUINE = "Bluefin Studio".getBytes(StandardCharsets.UTF_8);
    static final byte[] FORGED = "Someone Else".getBytes(StandardCharsets.UTF_8);

    @Test
    public void findsTheCopycatReplacesItWithTheRealAppAndShares() throws Exception {
        MarketServer server = MarketServer.start();
        DownloadTestSupport.freeSpace(500, 500);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Photo Notes is the real one (signed by its developer); Card Duel is a copy
        MoreTab.install("com.example.app.photonotes", "Photo Notes", 10, false, new File(dir, "a.apk"), GENUINE);
        MoreTab.install("com.example.game.cardduel", "Card Duel", 10, false, new File(dir, "b.apk"), FORGED);
        MoreTab.install("com.example.user.clock", "Clock", 1, false, new File(dir, "c.apk"), FORGED);

        // the copycat check leaves out the apps the market's update check knows as its own
        MainActivity main = MoreTab.openMoreTab();
        Intent scan = MoreTab.click(main, 21);
        CopycatScanActivity scanning = Robolectric.buildActivity(CopycatScanActivity.class, scan).setup().get();
        MoreTab.waitFor(() -> shadowOf(scanning).peekNextStartedActivity() != null);
        assertTrue(server.asked.contains("findCottage"));
        Intent found = shadowOf(scanning).getNextStartedActivity();
        assertEquals(CopycatReplaceActivity.class.getName(), found.getComponent().getClassName());
        assertEquals(1, found.getStringArrayListExtra("copycat_info_list").size());
        assertTrue(scanning.isFinishing());

        CopycatReplaceActivity replace = Robolectric.buildActivity(CopycatReplaceActivity.class, found).setup().get();
        ListView list = (ListView) replace.findViewById(R.id.content_listview);
        MoreTab.waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Card Duel", ((TextView) row.findViewById(R.id.tv_soft_name)).getText().toString());
        assertEquals(replace.getString(R.string.copycat_scan_size, 1),
                ((TextView) replace.findViewById(R.id.size_text_view)).getText().toString());

        // replacing uninstalls the copy and downloads the real app
        row.findViewById(R.id.l_download).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent delete = shadowOf(replace).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.game.cardduel", delete.getDataString());
        MoreTab.waitFor(() -> DownloadActions.served.stream().anyMatch(f -> f.startsWith("/files/apk/1006.apk ")));
        assertTrue(DownloadActions.served.stream().anyMatch(f -> f.startsWith("/files/apk/1006.apk ")));

        // once the real app is in, the list is done: the result is shared
        MoreTab.install("com.example.game.cardduel", "Card Duel", 10, false, new File(dir, "b.apk"), GENUINE);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:com.example.game.cardduel")));
        MoreTab.waitFor(() -> replace.isFinishing());
        Intent share = shadowOf(replace).getNextStartedActivity();
        assertEquals(CopycatShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(1, share.getIntExtra("scaned_num", 0));
        CopycatShareActivity sharing = Robolectric.buildActivity(CopycatShareActivity.class, share).setup().get();
        sharing.findViewById(R.id.share).performClick();
        MoreTab.waitFor(() -> MoreTab.fragment(sharing, ShareDialogFragment.class) != null);
        assertNotNull(MoreTab.fragment(sharing, CopycatShareFragment.class));
    }

    static Notification notified(NotificationManager notifications, String text) {
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            if (text.equals(String.valueOf(shadowOf(notification).getContentText()))) {
                return notification;
            }
        }
        return null;
    }

    @Test
    public void theCheckAtStartNotifiesOfCopycats() throws Exception {
        MarketServer.start();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        MoreTab.install("com.example.game.cardduel", "Card Duel", 10, false, new File(dir, "b.apk"), FORGED);
        Context app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, CopycatCheckService.class).setAction(CopycatCheckService.ACTION_SCAN_ALL);
        Robolectric.buildService(CopycatCheckService.class, start).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String text = app.getString(R.string.copycat_scan_size, 1);
        MoreTab.waitFor(() -> notified(notifications, text) != null);
        Notification notification = notified(notifications, text);
        assertNotNull(notification);
        assertEquals(CopycatReplaceActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
