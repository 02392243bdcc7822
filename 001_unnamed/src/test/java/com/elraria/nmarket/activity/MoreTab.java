package com.elraria.nmarket.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.service.UpdateAppService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.device.ShadowRootUtils;

/** Shared steps: the more tab opened as the user opens it, its entries found by their ids. */
final class MoreTab {
    private MoreTab() {
    }

    /** The main screen as it starts, then the more tab picked: its menu laid out. */
    static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication(), MainActivity.MainTabPagerEnum.HOME))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * The main screen opened right on the more tab (as its intent for that tab opens it): the home
     * tab's update check has not run, so no installed app is known as the market's yet.
     */
    static MainActivity openMoreTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication(), MainActivity.MainTabPagerEnum.MORE))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks the menu entry whose id (its tag) is id; returns the screen it started, or null. */
    static Intent click(MainActivity main, int id) {
        View entry = find(main.getWindow().getDecorView(), id);
        if (entry == null) {
            throw new AssertionError("no entry " + id);
        }
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private static View find(View view, int id) {
        if (Integer.valueOf(id).equals(view.getTag()) && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen's fragment of the type, at any depth. */
    static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        return find(screen.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments() == null ? new java.util.ArrayList<Fragment>() : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            if (fragment != null && fragment.getActivity() != null) {
                T child = find(fragment.getChildFragmentManager(), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /** The shown view whose text is text, or null. */
    static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the shown view with the text (or its clickable parent). */
    static void clickText(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Installs a package on the device: its APK (an empty file unless given) at apk, signed with
     * the certificate bytes cert.
     */
    static PackageInfo install(String packageName, String label, int versionCode, boolean system, File apk,
            byte[] cert) throws IOException {
        PackageInfo info = packageInfo(packageName, label, versionCode, system, apk, cert);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /** The package's info, as install installs it. */
    static PackageInfo packageInfo(String packageName, String label, int versionCode, boolean system, File apk,
            byte[] cert) throws IOException {
        if (!apk.exists()) {
            apk.getParentFile().mkdirs();
            Files.write(apk.toPath(), new byte[1024]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = versionCode + ".0";
        info.signatures = new Signature[]{new Signature(cert)};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        return info;
    }

    /**
     * The splash's first alarm: UpdateAppService runs, which scans the installed packages; waits
     * until the scan is in.
     */
    static void scanPackages() throws InterruptedException {
        Intent alarm = new Intent(RuntimeEnvironment.getApplication(), UpdateAppService.class);
        Robolectric.buildIntentService(UpdateAppService.class, alarm).create().handleIntent();
        waitFor(() -> ElrariaMarketApp.getInstance().getPackagesManager().ready);
    }

    /**
     * A rooted device: an su binary where the code looks for it (stubs.device.ShadowRootUtils),
     * which runs as the device's shell stand-ins in stubs/lfs/bin (the build puts them on PATH).
     */
    static AutoCloseable rootedDevice() {
        ShadowRootUtils.present = true;
        return () -> ShadowRootUtils.present = false;
    }

    /** Logs on with the logon screen, as the more tab's account entry has the user do. */
    static void logOn(String name, String password) throws Exception {
        ElrariaLogonActivity logon = Robolectric.buildActivity(ElrariaLogonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElrariaLogonActivity.class)).setup().get();
        PasswordLogonTest.toastAfterLogon(logon, name, password);
        if (!ElrariaMarketApp.getInstance().isLoggedIn()) {
            throw new AssertionError("not logged on");
        }
    }

    /** Runs the main looper in step with the clock while background threads work, until done says so (15 s at most). */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
