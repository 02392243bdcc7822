package com.elraria.nmarket.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.PackagesManager;
import com.elraria.nmarket.assist.PackagesManager.LocalAppInfo;

import unnamed.ListenerList;
import unnamed.NotifyFalseCallback;
import unnamed.NotifyPlainCallback;
import unnamed.NotifyTrueCallback;
import unnamed.ServerThreadPool;
import unnamed.UpdateCheckTask;

/**
 * Installs and removals of packages: the listeners of the app's callback registry hear them (an
 * install turns the package's download INSTALLED), and PackagesManager adds the new package with
 * an update check, or drops a removed one.
 */
public class PackageReceiver extends BroadcastReceiver {

    /**
     * The package name in a package broadcast's data ("package:com.example"), or null.
     */
    public static String getPackageName(Intent intent) {
        Uri data = intent.getData();
        return data != null ? data.getSchemeSpecificPart() : null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = getPackageName(intent);
        ElrariaMarketApp app = ElrariaMarketApp.getInstance();
        if (packageName == null || app == null) {
            return;
        }
        String action = intent.getAction();
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        ListenerList registry = app.getCallbackRegistry();
        PackagesManager manager = app.getPackagesManager();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            registry.dispatch(new NotifyPlainCallback(registry, packageName));
            LocalAppInfo info = manager.buildLocalAppInfo(packageName);
            if (info != null) {
                ServerThreadPool.getInstance().post(new UpdateCheckTask(manager, info));
            }
            manager.notifyListeners(packageName, true);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            registry.dispatch(replacing ? new NotifyTrueCallback(registry, packageName)
                    : new NotifyFalseCallback(registry, packageName));
            if (!replacing) {
                manager.removeAppInfo(packageName);
            }
        }
    }
}
