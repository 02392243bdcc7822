package com.elraria.nmarket.activity;

import static com.elraria.nmarket.activity.DownloadTestSupport.freeSpace;
import static com.elraria.nmarket.activity.DownloadTestSupport.install;
import static com.elraria.nmarket.activity.DownloadTestSupport.listRow;
import static com.elraria.nmarket.activity.DownloadTestSupport.openUpdateList;
import static com.elraria.nmarket.activity.DownloadTestSupport.updateNotification;
import static com.elraria.nmarket.activity.DownloadTestSupport.settle;
import static com.elraria.nmarket.activity.DownloadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.service.SoftUpdateService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.DownloadActions;
import stubs.server.MarketServer;

/**
 * The update check finds the installed packages the market has newer versions of;
 * its notification opens the update list, where updates are ignored and un-ignored and all are
 * updated, and its "update all" button starts SoftUpdateService.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatesTest {
    MarketServer server;
    ListView list;

    @Before
    public void installOlderVersions() throws Exception {
        server = MarketServer.start();
        DownloadActions.served.clear();
        freeSpace(500, 0);
        File dir = RuntimeEnvironment.getApplication().getDir("installed", 0);
        // three older than the market's (1.0 / 10 and so on), one as new
        String[][] apps = {{"com.example.game.blocktower", "Block Tower", "9", "0.9"},
            {"com.example.game.puzzlegarden", "Puzzle Garden", "11", "1.1"},
            {"com.example.game.farmstory", "Farm Story", "13", "1.3"},
            {"com.example.game.skyracer", "Sky Racer", "11", "1.1"}};
        for (String[] app : apps) {
            File apk = new File(dir, app[0] + ".apk");
            Files.write(apk.toPath(), new byte[2048]);
            install(app[0], app[1], Integer.parseInt(app[2]), app[3], apk, null);
        }
    }

    @After
    public void releaseDownloads() {
        DownloadActions.release();
    }

    @Test
    public void theNotificationOpensTheListWhereUpdatesAreIgnoredUnignoredAndAllUpdated() throws Exception {
        Notification notification = updateNotification();
        assertTrue(server.asked.contains("listUpdateSoft"));

        list = openUpdateList(notification);
        // the first visit explained the automatic downloads on Wi-Fi
        assertEquals(list.getContext().getString(R.string.auto_download_update_package_in_wifi),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        List<String> names = names();
        assertEquals(3, names.size());
        assertTrue(names.containsAll(java.util.Arrays.asList("Block Tower", "Puzzle Garden", "Farm Story")));

        row("Block Tower").findViewById(R.id.btn_updateignore).performClick();
        settle();
        assertEquals(list.getContext().getString(R.string.cancel_ignore),
                ((TextView) row("Block Tower").findViewById(R.id.updateignore_literal)).getText().toString());
        assertTrue(sectionTitles().contains(list.getContext().getString(R.string.tv_app_ignored)));
        row("Block Tower").findViewById(R.id.btn_updateignore).performClick();
        settle();
        assertEquals(list.getContext().getString(R.string.update_ignore),
                ((TextView) row("Block Tower").findViewById(R.id.updateignore_literal)).getText().toString());
        row("Farm Story").findViewById(R.id.btn_updateignore).performClick();
        settle();

        // update all takes the two that are not ignored
        list.getChildAt(0).findViewById(R.id.btn_update_all).performClick();
        waitFor(() -> DownloadActions.served.size() >= 2);
        settle();
        assertEquals(java.util.Arrays.asList("/files/apk/1001.apk", "/files/apk/1003.apk"), fetched());
    }

    @Test
    public void theNotificationsUpdateAllButtonStartsSoftUpdateService() throws Exception {
        Notification notification = updateNotification();
        // the count heads it, and the apps' names are its text
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString().startsWith("3 "));
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("["));
        Notification.Action updateAll = notification.actions[0];
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update_notify_title), updateAll.title.toString());
        Intent start = shadowOf(updateAll.actionIntent).getSavedIntent();
        assertEquals(SoftUpdateService.class.getName(), start.getComponent().getClassName());

        // downloads that run in the background go to the SD card only
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        freeSpace(500, 500);
        Robolectric.buildService(SoftUpdateService.class, start).create().startCommand(0, 1);
        waitFor(() -> DownloadActions.served.size() >= 3);
        settle();
        assertEquals(java.util.Arrays.asList("/files/apk/1001.apk", "/files/apk/1003.apk", "/files/apk/1005.apk"),
                fetched());
    }

    /** The APKs fetched, in order of their aid. */
    private static List<String> fetched() {
        List<String> fetched = new ArrayList<>();
        for (String request : DownloadActions.served) {
            fetched.add(request.split(" ")[0]);
        }
        java.util.Collections.sort(fetched);
        return fetched;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_appname);
            if (name != null && list.getChildAt(i).findViewById(R.id.btn_updateignore).isShown()) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private List<String> sectionTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.update_section_header);
            if (title != null && title.isShown()) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private View row(String name) {
        return listRow(list, R.id.tv_appname, name);
    }
}
