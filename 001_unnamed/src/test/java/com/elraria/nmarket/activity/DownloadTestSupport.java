package com.elraria.nmarket.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.entity.AppBaseInfo;
import com.elraria.nmarket.service.UpdateAppService;
import com.elraria.nmarket.view.DownloadLayoutView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

/** Shared steps: the ranking tab's download rows, waiting on the download threads, files. */
final class DownloadTestSupport {
    private DownloadTestSupport() {
    }

    /** Free space on the data partition and the SD card, in MB. */
    static void freeSpace(int dataMb, int externalMb) {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, dataMb * 256, dataMb * 256);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, externalMb * 256, externalMb * 256);
    }

    /** The main screen of the last openRanking, for pausing and resuming it. */
    static ActivityController<MainActivity> screen;

    /** The main screen on the ranking tab, once its list shows download rows. */
    static MainActivity openRanking() throws InterruptedException {
        screen = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication(), MainActivity.MainTabPagerEnum.HOME))
                .setup();
        MainActivity main = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        waitFor(() -> row(main, 0) != null);
        return main;
    }

    /** The n-th download row on the screen, or null. */
    static DownloadLayoutView row(MainActivity main, int n) {
        int[] left = {n};
        return find(main.getWindow().getDecorView(), left);
    }

    private static DownloadLayoutView find(View view, int[] left) {
        if (view instanceof DownloadLayoutView && view.isShown() && left[0]-- == 0) {
            return (DownloadLayoutView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DownloadLayoutView found = find(((ViewGroup) view).getChildAt(i), left);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static AppBaseInfo app(DownloadLayoutView row) {
        return DownloadLayoutView.getAppInfo(row);
    }

    /** The row's state label (Download, Pause, Resume, Install, Open...). */
    static String label(DownloadLayoutView row) {
        return ((TextView) row.findViewById(R.id.text_state)).getText().toString();
    }

    /**
     * The stored state of an app's download. The rows of a list follow a download only while they
     * are the view it was last bound to, so what the system does to downloads is read here.
     */
    static Download.DownloadState status(int apkId) {
        return Download.DownloadState.values()[ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier()
                .getState(apkId)];
    }

    /** Runs the main looper in step with the clock until done, for up to 10 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Lets the app's threads and the main looper run for a second. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The posted notification with this id, or null. */
    static Notification notification(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    /** The text of a view of a notification's own layout. */
    static String notificationText(Notification notification, int viewId) {
        View shown = notification.contentView.apply(RuntimeEnvironment.getApplication(),
                new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) shown.findViewById(viewId)).getText().toString();
    }

    /**
     * A package the device has, installed from the given APK file, signed by the developer (the
     * stand-in market's apps are signed with one certificate: the developer's name), or unsigned.
     */
    static void install(String packageName, String label, int versionCode, String versionName, File apk,
            String developer) {
        PackageInfo info = new PackageInfo();
        if (developer != null) {
            info.signatures = new Signature[]{new Signature(developer.getBytes(StandardCharsets.UTF_8))};
        }
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The splash's alarm: UpdateAppService checks the market and the installed packages. */
    static void runUpdateCheck() {
        Robolectric.buildIntentService(UpdateAppService.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateAppService.class)).create().handleIntent();
    }

    /** The update check's notification of the installed packages' updates, once its icons are in. */
    static Notification updateNotification() throws InterruptedException {
        runUpdateCheck();
        waitFor(() -> notification(R.id.notification_update_installed) != null);
        Notification shown = notification(R.id.notification_update_installed);
        if (shown == null) {
            throw new AssertionError("no update notification");
        }
        return shown;
    }

    /** The update list the notification opens, its first-visit note closed. */
    static ListView openUpdateList(Notification updates) throws InterruptedException {
        Intent opens = shadowOf(updates.contentIntent).getSavedIntent();
        MoreSelectActivity screen = Robolectric.buildActivity(MoreSelectActivity.class, opens).setup().get();
        settle();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        if (first != null && first.isShowing()) {
            first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        return (ListView) screen.findViewById(R.id.ls_section_composer);
    }

    /** The row of a list whose text view nameId shows name, or null. */
    static View listRow(ListView list, int nameId, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(nameId);
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static String md5(File file) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
