package com.elraria.nmarket.activity;

import static com.elraria.nmarket.activity.DownloadTestSupport.app;
import static com.elraria.nmarket.activity.DownloadTestSupport.freeSpace;
import static com.elraria.nmarket.activity.DownloadTestSupport.label;
import static com.elraria.nmarket.activity.DownloadTestSupport.openRanking;
import static com.elraria.nmarket.activity.DownloadTestSupport.row;
import static com.elraria.nmarket.activity.DownloadTestSupport.settle;
import static com.elraria.nmarket.activity.DownloadTestSupport.status;
import static com.elraria.nmarket.activity.DownloadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;

import com.elraria.nmarket.R;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.entity.AppBaseInfo;
import com.elraria.nmarket.view.DownloadLayoutView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.device.ShadowRootUtils;
import stubs.server.MarketServer;
import unnamed.PrefKeys;

/**
 * A finished download is installed through the package installer, or with
 * auto-install on a rooted device through `pm install -r`; once the system has the package, the
 * row offers to open it.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallTest {

    @Before
    public void startServer() throws Exception {
        MarketServer.start();
        freeSpace(500, 0);
    }

    @Test
    public void aFinishedDownloadOpensThePackageInstallerAndTheInstalledAppShowsOpen() throws Exception {
        PrefKeys.appAutoInstall.set(false);
        MainActivity main = openRanking();
        DownloadLayoutView row = row(main, 0);
        AppBaseInfo app = app(row);
        row.performClick();
        waitFor(() -> main.getString(R.string.install).equals(label(row)));

        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        String apk = installer.getData().getPath();
        assertEquals(app.extractApkWrapper().getTargetFile().getPath(), apk);

        // the installer's screen is in front while the system installs the package
        DownloadTestSupport.screen.pause().stop();
        systemInstalls(apk, app);
        settle();
        DownloadTestSupport.screen.restart().start().resume();
        waitFor(() -> main.getString(R.string.update_open).equals(label(row)));
        assertEquals(main.getString(R.string.update_open), label(row));
    }

    @Test
    public void withAutoInstallOnARootedDeviceThePackageManagerInstallsIt() throws Exception {
        // su where the code looks for it (stubs.device.ShadowRootUtils); the shell finds su and pm,
        // the device's stand-ins in stubs/lfs/bin, through PATH (set by the build)
        File log = new File(System.getenv().getOrDefault("LFS_STUBS_LOG", "lfs-stubs.log"));
        ShadowRootUtils.present = true;
        try {
            log.delete();
            PrefKeys.appAutoInstall.set(true);
            MainActivity main = openRanking();
            DownloadLayoutView row = row(main, 0);
            AppBaseInfo app = app(row);
            row.performClick();
            String apk = app.extractApkWrapper().getTargetFile().getPath();
            String installed = "pm [install] [-r] [" + apk + "] -> Success";
            waitFor(() -> read(log).contains(installed));
            assertTrue(read(log), read(log).contains(installed));
            // pm said Success: the app counts as installed and no installer screen was asked for;
            // once the system has the package, the row offers to open it
            waitFor(() -> status(app.apkID) == Download.DownloadState.INSTALLED);
            assertEquals(Download.DownloadState.INSTALLED, status(app.apkID));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            systemInstalls(apk, app);
            waitFor(() -> main.getString(R.string.update_open).equals(label(row)));
            assertEquals(main.getString(R.string.update_open), label(row));
        } finally {
            ShadowRootUtils.present = false;
        }
    }

    /** What the system does once it has installed an APK: the package is there, and it says so. */
    static void systemInstalls(String apk, AppBaseInfo app) {
        android.content.pm.PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageArchiveInfo(apk, 0);
        assertEquals(app.packageName, info.packageName);
        assertEquals(app.versionCode, info.versionCode);
        info.applicationInfo.sourceDir = apk;
        info.applicationInfo.publicSourceDir = apk;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.packageName)));
    }

    /**
     * Delivers a system broadcast to the receivers for its action. Robolectric registers the
     * manifest's receivers without the data part of their filters, so that a broadcast with data
     * ("package:...") would not reach them through sendBroadcast.
     */
    static void broadcast(Intent intent) {
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent)) {
            receiver.onReceive(RuntimeEnvironment.getApplication(), intent);
        }
    }

    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
