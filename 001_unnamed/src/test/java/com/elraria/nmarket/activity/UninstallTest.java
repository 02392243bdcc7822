package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;

import java.io.File;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.CountDownLatch;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubs.server.DownloadActions;
import stubs.server.MarketServer;

import unnamed.MarketStorage;
import unnamed.UninstallFragment;

/** Uninstalling the user's apps, and the system apps on a rooted device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class UninstallTest {

    static View row(ListView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.app_name);
            if (name != null && label.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void userAppsUninstallThroughTheSystem() throws Exception {
        MarketServer.start();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        MoreTab.install("com.example.user.notes", "Notes", 3, false, new File(dir, "notes.apk"), new byte[]{1});
        MoreTab.install("com.example.user.clock", "Clock", 1, false, new File(dir, "clock.apk"), new byte[]{1});
        MoreTab.scanPackages();
        UninstallActivity screen = Robolectric.buildActivity(UninstallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UninstallActivity.class)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.pinnedlistview);
        MoreTab.waitFor(() -> row(list, "Notes") != null);
        assertTrue(row(list, "Clock") != null);

        row(list, "Notes").findViewById(R.id.btn_uninstall).performClick();
        Intent delete = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.user.notes", delete.getDataString());
    }

    /**
     * A rooted device (see MoreTab.rootedDevice) with two system apps in /system/app: the code
     * restores into that device path, so it is made on this machine (as root, where it has none)
     * and removed after.
     */
    @Test
    public void systemAppsAreRemovedWithABackupAndRestoredThroughTheRootShell() throws Exception {
        // builds of this tree that run at once on the machine take turns at its /system
        FileChannel turn = FileChannel.open(new File(System.getProperty("java.io.tmpdir"), "nmarket-system.lock").toPath(),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE);
        turn.lock();
        Assume.assumeTrue("root", "root".equals(System.getProperty("user.name")));
        Assume.assumeFalse("a device folder of this machine", new File("/system").exists());
        File apk = new File("/system/app/Reader.apk");
        File odex = new File("/system/app/Reader.odex");
        apk.getParentFile().mkdirs();
        // the whitelist answers only after the tap on Reader's Uninstall, as on a slow network
        MarketServer server = MarketServer.start();
        CountDownLatch tapped = new CountDownLatch(1);
        MarketServer.Action whiteList = server.actions.get("getWhiteList");
        server.actions.put("getWhiteList", (s, p) -> {
            tapped.await();
            return whiteList.handle(s, p);
        });
        try (FileChannel held = turn;
                AutoCloseable answers = () -> {
                    tapped.countDown();
                    server.actions.put("getWhiteList", whiteList);
                };
                AutoCloseable device = MoreTab.rootedDevice();
                AutoCloseable system = () -> new ProcessBuilder("rm", "-rf", "/system").start().waitFor()) {
            Files.write(apk.toPath(), DownloadActions.apk("com.example.system.reader", 1, "1.0", "Reader", 4));
            Files.write(odex.toPath(), new byte[]{2});
            MoreTab.install("com.example.system.reader", "Reader", 1, true, apk, new byte[]{1});
            MoreTab.install("com.example.system.gallery", "Gallery", 1, true, new File("/system/app/Gallery.apk"), new byte[]{1});
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
            MoreTab.scanPackages();

            UninstallActivity screen = Robolectric.buildActivity(UninstallActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), UninstallActivity.class)).setup().get();
            // the system tab warns first
            MoreTab.clickText(screen.getWindow().getDecorView(), screen.getString(R.string.system_soft));
            AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(screen.getString(R.string.crucial_title), shadowOf(warning).getTitle().toString());
            warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ListView list = (ListView) MoreTab.fragment(screen, UninstallFragment.class).getView().findViewById(R.id.pinnedlistview);
            MoreTab.waitFor(() -> server.asked.contains("getWhiteList") && row(list, "Reader") != null);
            row(list, "Reader").findViewById(R.id.btn_uninstall).performClick();
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            // the whitelist comes in: it suggests removing the reader and keeping the gallery
            tapped.countDown();
            String uninstall = screen.getString(R.string.system_app_suggestion_uninstall);
            MoreTab.waitFor(() -> row(list, "Reader") != null
                    && uninstall.equals(((TextView) row(list, "Reader").findViewById(R.id.app_state)).getText().toString()));
            assertEquals(screen.getString(R.string.system_app_suggestion_uninstall),
                    ((TextView) row(list, "Reader").findViewById(R.id.app_state)).getText().toString());
            assertEquals(screen.getString(R.string.system_app_suggestion_remain),
                    ((TextView) row(list, "Gallery").findViewById(R.id.app_state)).getText().toString());
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            String removed = "Reader" + screen.getString(R.string.uninstall_soft_successed);
            MoreTab.waitFor(() -> removed.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(removed, ShadowToast.getTextOfLatestToast());
            assertFalse(apk.exists());
            File backup = new File(MarketStorage.getSystemApkDir(), "Reader.apk");
            assertTrue(backup.exists());
            // its odex goes with it
            assertFalse(odex.exists());
            assertTrue(new File(MarketStorage.getSystemApkDir(), "Reader.odex").exists());
            // the backup is listed for restoring (under its package name: the label is read from the
            // archive through hidden APIs that this Android lacks)
            MoreTab.waitFor(() -> row(list, "com.example.system.reader") != null);
            assertTrue(row(list, "Reader") == null);
            View restore = row(list, "com.example.system.reader").findViewById(R.id.btn_reducible);
            assertTrue(restore.isShown());

            restore.performClick();
            String restored = screen.getString(R.string.recovery_soft_successed);
            MoreTab.waitFor(() -> restored.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(restored, ShadowToast.getTextOfLatestToast());
            assertTrue(apk.exists());
            assertTrue(odex.exists());
            assertFalse(backup.exists());
            assertEquals(screen.getString(R.string.reboot_content_dialog),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }
}
