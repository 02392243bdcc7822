package com.solrovia.android.moboplay;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Shared steps of the phone tool tests: apps on the device. */
public final class ToolsTestSupport {
    private ToolsTestSupport() {
    }

    /**
     * Starts the server stand-ins and returns this test's application, which the moboplay part
     * takes as its own too: its statics outlive a test here, unlike a process.
     */
    public static Application start() throws Exception {
        MoboTestSupport.server();
        PandaSpace.appContext = RuntimeEnvironment.getApplication();
        return RuntimeEnvironment.getApplication();
    }

    /** Installs an app on the device: a user app, or one of the system's. */
    public static PackageInfo install(String packageName, String label, boolean system) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.nonLocalizedLabel = label;
        app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        device().installPackage(info);
        return info;
    }

    /** Gives the app a receiver of BOOT_COMPLETED, so that it starts with the phone. */
    public static ComponentName startsWithPhone(String packageName) {
        ComponentName receiver = new ComponentName(packageName, packageName + ".BootReceiver");
        device().addReceiverIfNotPresent(receiver);
        device().addIntentFilterForReceiver(receiver, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
        return receiver;
    }

    public static ShadowPackageManager device() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }
}
