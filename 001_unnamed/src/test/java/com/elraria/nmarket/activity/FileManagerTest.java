package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.service.ApkFileScanService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.DownloadActions;
import stubs.server.MarketServer;

/** The APK files on the storage, listed, installed and deleted; the scan at start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class FileManagerTest {

    /** Two APKs on the SD card (one in a folder) and a file that is no APK. */
    static File[] apks() throws Exception {
        File sd = Environment.getExternalStorageDirectory();
        File tower = new File(sd, "Download/tower.apk");
        File racer = new File(sd, "racer.apk");
        tower.getParentFile().mkdirs();
        Files.write(tower.toPath(), DownloadActions.apk("com.example.game.blocktower", 10, "1.0", "Block Tower", 4));
        Files.write(racer.toPath(), DownloadActions.apk("com.example.game.skyracer", 11, "1.1", "Sky Racer", 4));
        Files.write(new File(sd, "notes.txt").toPath(), new byte[]{1, 2, 3});
        return new File[]{tower, racer};
    }

    @Test
    public void listsTheApkFilesInstallsOneAndDeletesThem() throws Exception {
        MarketServer.start();
        DownloadTestSupport.freeSpace(500, 500);
        File[] files = apks();
        MainActivity main = MoreTab.open();
        MoreSelectActivity screen = Robolectric.buildActivity(MoreSelectActivity.class, MoreTab.click(main, 5)).setup().get();
        TextView label = (TextView) screen.findViewById(R.id.section_label);
        String scanned = String.format(screen.getString(R.string.ergodiced), 2);
        MoreTab.waitFor(() -> scanned.equals(label.getText().toString()));
        assertEquals(scanned, label.getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.ls_section_composer);
        assertNotNull(UninstallTest.row(list, "com.example.game.blocktower"));

        UninstallTest.row(list, "com.example.game.skyracer").findViewById(R.id.l_install).performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(files[1].getPath(), install.getData().getPath());

        UninstallTest.row(list, "com.example.game.skyracer").findViewById(R.id.l_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(files[1].exists());
        assertEquals(null, UninstallTest.row(list, "com.example.game.skyracer"));
        assertEquals(String.format(screen.getString(R.string.ergodiced), 1), label.getText().toString());

        screen.findViewById(R.id.btn_remove_all).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MoreTab.waitFor(() -> !files[0].exists() && screen.findViewById(R.id.no_file).isShown());
        assertFalse(files[0].exists());
        assertTrue(screen.findViewById(R.id.no_file).isShown());
    }

    @Test
    public void theScanAtStartNotifiesAndItsNotificationListsTheFiles() throws Exception {
        MarketServer.start();
        apks();
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(ApkFileScanService.class, new Intent(app, ApkFileScanService.class)).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String text = String.format(app.getString(R.string.ergodiced), 2);
        MoreTab.waitFor(() -> CopycatScanTest.notified(notifications, text) != null);
        Notification notification = CopycatScanTest.notified(notifications, text);
        assertNotNull(notification);

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        MoreSelectActivity screen = Robolectric.buildActivity(MoreSelectActivity.class, open).setup().get();
        MoreTab.waitFor(() -> ((ListView) screen.findViewById(R.id.ls_section_composer)).getChildCount() == 2);
        ListView list = (ListView) screen.findViewById(R.id.ls_section_composer);
        assertNotNull(UninstallTest.row(list, "com.example.game.skyracer"));
        assertEquals(text, ((TextView) screen.findViewById(R.id.section_label)).getText().toString());
    }
}
