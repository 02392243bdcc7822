/*
 * Static helpers for screen metrics, dp/pixel conversion, orientation, language and a shared wait
 * dialog. init must run first, because the metric methods read the stored metrics and throw
 * NullPointerException until it has.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

public final class DensityUtil {
    /**
     * Added before truncation to int, so positive results round to the nearest whole number.
     */
    private static float roundingOffset = 0.5f;
    private static DisplayMetrics metrics;

    public static float getDensity() {
        return metrics.density;
    }

    public static int getScreenWidth() {
        return metrics.widthPixels;
    }

    /**
     * Example: 10 dp at density 1.5 gives 15.0 + 0.5 = 15.5, truncated to 15. 3 dp at density 1.33
     * gives 3.99 + 0.5, truncated to 4.
     */
    public static int dpToPx(int dp) {
        return (int) ((dp * metrics.density) + roundingOffset);
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static void init(Context context) {
        Resources res = context.getResources();
        metrics = res.getDisplayMetrics();
    }

    /**
     * Looking the dialog up by the "waitDialog" tag lets repeated calls reuse one fragment. show
     * runs only when it is not already showing.
     */
    public static void showWaitDialog(FragmentManager host) {
        ProgressDialogFragment dialog =
            (ProgressDialogFragment) host.findFragmentByTag("waitDialog");
        if (dialog == null) {
            dialog = ProgressDialogFragment.newInstance(0, R.string.please_waiting, 0, 0);
            dialog.prepare();
        }
        if (!dialog.isShowing()) {
            dialog.show(host, "waitDialog");
        }
    }

    public static boolean isGingerbreadMr1OrLater() {
        // True from API level 9 (GINGERBREAD) upward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean isLandscape(Context context) {
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        // 2 is Configuration.ORIENTATION_LANDSCAPE.
        return config.orientation == 2;
    }

    public static int getScreenHeight() {
        return metrics.heightPixels;
    }

    public static int pxToDp(int px) {
        // Example: 45 px at density 1.5 gives 30.0 + 0.5, truncated to 30.
        return (int) ((px / metrics.density) + roundingOffset);
    }

    public static void dismissWaitDialog(FragmentManager host) {
        ProgressDialogFragment dialog =
            (ProgressDialogFragment) host.findFragmentByTag("waitDialog");
        // Does nothing when no fragment with that tag is attached.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static boolean isAppLandscape() {
        // Reads the application object's configuration, so no Activity is needed.
        Context context = ElrariaMarketApp.getInstance();
        return isLandscape(context);
    }
}
