package unnamed;

import android.util.Log;

import java.util.Locale;

/**
 * The app's log: b for debug, c for warnings, d for information. The message is formatted with
 * the arguments when there are any.
 */
public final class bkp {

    private static final String TAG = "ElrariaMarket";

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(Locale.US, message, args);
    }

    public static void b(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void c(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void d(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }
}
