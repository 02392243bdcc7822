package com.solrovia.android.moboplay.fileshare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.GridView;

import com.solrovia.android.moboplay.fileshare.sender.model.SoftItem;
import com.solrovia.android.moboplay.fileshare.state.FileShareState;
import com.solrovia.android.moboplay.fileshare.util.FileHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

/** Shared steps of the file-share tests: the device's apps, Wi-Fi, free space, waiting. */
public final class FileShareTestSupport {
    private FileShareTestSupport() {
    }

    /** Installs an app whose apk holds size random bytes; returns the apk. */
    public static File installApp(String packageName, String label, int size) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), packageName + ".apk");
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        Files.write(apk.toPath(), bytes);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        return apk;
    }

    /** Taps the app of the chooser's grid that has the name. */
    public static void choose(GridView apps, String name) {
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            if (name.equals(((SoftItem) apps.getAdapter().getItem(i)).getName())) {
                apps.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no app " + name);
    }

    /** The bytes free where received files go. */
    public static void freeSpace(int bytes) {
        ShadowStatFs.registerStats(FileHelper.getReceiveDir(), 1 << 20, bytes / 4096, bytes / 4096);
    }

    /** This device joined the sender's hotspot, whose gateway (the sender) is this machine. */
    public static void joinSenderWifi() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(FileShareState.SSID_PREFIX + "X");
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    /** The screens the test opened, destroyed by closeAll. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** The screen started from its manifest entry, set up and resumed. */
    public static <T extends Activity> T open(Class<T> screen) {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), screen.getName());
        return track(Robolectric.buildActivity(screen, intent)).setup().get();
    }

    private static Intent started(Activity from, Class<?> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null || !screen.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("started " + started);
        }
        return started;
    }

    /** The activity that the screen started last, set up. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        return track(Robolectric.buildActivity(screen, started(from, screen))).setup().get();
    }

    /**
     * The activity that the screen started last, created and resumed without running the main
     * looper: both ends share one looper here, so no event meant for it is handed out before it
     * listens.
     */
    public static <T extends Activity> T startedNow(Activity from, Class<T> screen) {
        return track(Robolectric.buildActivity(screen, started(from, screen))).create().start().postCreate(null)
                .resume().get();
    }

    private static <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        opened.add(controller);
        return controller;
    }

    /** Destroys the screens opened, the last first: their connections and hotspot close. */
    public static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * Runs the main looper one task at a time until the condition holds (at most 10 s), so a
     * screen can be opened right when the task that starts it has run.
     */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }
}
