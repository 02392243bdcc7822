package unnamed;

import android.util.Log;

import com.elraria.nmarket.application.ElrariaMarketApp;

import java.util.Locale;

public class VolleyLog {
    public static String TAG = "VolleyLog";
    /**
     * Read once at class load. Verbose and debug output is dropped when it is false, but errors
     * and wtf always log.
     */
    public static final boolean DEBUG = EnvUtils.isLogEnabled(ElrariaMarketApp.getInstance());

    private static String buildMessage(String str, Object... objArr) {
        // A null argument array skips formatting, so the message is logged as given.
        if (objArr != null) {
            str = String.format(Locale.US, str, objArr);
        }
        int i;
        String className;
        StackTraceElement[] fillInStackTrace = new Throwable().fillInStackTrace().getStackTrace();
        String str2 = "<unknown>";
        // Starts at frame 2 to skip buildMessage and the public log method that called it.
        i = 2;
        while (i < fillInStackTrace.length) {
            if (!fillInStackTrace[i].getClass().equals(VolleyLog.class)) {
                className = fillInStackTrace[i].getClassName();
                // Strips the package and outer class, so "a.b.Foo$Bar" becomes "Bar".
                className = className.substring(className.lastIndexOf('.') + 1);
                className = className.substring(className.lastIndexOf('$') + 1);
                str2 = new StringBuilder(String.valueOf(className)).append(".").append(fillInStackTrace[i].getMethodName()).toString();
                break;
            } else {
                i++;
            }
        }
        // For example "[12] Bar.run: message", where 12 is the calling thread's ID.
        return String.format(Locale.US, "[%d] %s: %s", new Object[]{Long.valueOf(Thread.currentThread().getId()), str2, str});
    }

    public static void logVerbose(String str, Object... objArr) {
        if (DEBUG) {
            Log.v(TAG, buildMessage(str, objArr));
        }
    }

    public static void logDebug(String str, Object... objArr) {
        if (DEBUG) {
            Log.d(TAG, buildMessage(str, objArr));
        }
    }

    public static void logError(String str, Object... objArr) {
        Log.e(TAG, buildMessage(str, objArr));
    }

    public static void logWtf(String str, Object... objArr) {
        Log.wtf(TAG, buildMessage(str, objArr));
    }
}
