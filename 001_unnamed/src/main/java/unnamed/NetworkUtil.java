package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

/**
 * Network state, the download preconditions that depend on it, and the home-screen shortcut.
 */
public final class NetworkUtil {

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 1 on Wi-Fi, 2 on any other connected network, 0 when offline.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * False only when the "download only on Wi-Fi" setting is on and the device is not on Wi-Fi.
     */
    public static boolean isDownloadAvailable(Context context) {
        return !PrefKeys.downloadOnlyWifi.get().booleanValue() || getNetworkType(context) == 1;
    }

    /**
     * True when the larger of external and internal free space holds size bytes; otherwise shows
     * the "not enough storage" toast.
     */
    public static boolean checkDownloadSize(long size) {
        long available = Math.max(StorageUtils.availableExternalBytes(), StorageUtils.availableDataBytes());
        if (size <= available) {
            return true;
        }
        Toast.makeText(ElrariaMarketApp.getInstance(), R.string.storage_space_not_enough, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Download queue state is changed on the main thread only.
     */
    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on the main thread");
        }
    }

    /**
     * Asks the launcher for a shortcut that starts the component; needs the INSTALL_SHORTCUT
     * permission.
     */
    public static void createShortcut(Context context, String name, int iconResId, ComponentName component) {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setComponent(component);
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconResId));
        shortcut.putExtra("duplicate", false);
        context.sendBroadcast(shortcut);
    }
}
