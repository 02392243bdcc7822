package unnamed;

import android.util.Log;

import java.util.Locale;

/**
 * The app's log: debug, warnings and information. The message is formatted with
 * the arguments when there are any.
 */
public final class MarketLog {

    private static final String TAG = "ElrariaMarket";

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(Locale.US, message, args);
    }

    public static void debug(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void warn(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void info(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }
}
