/*
 * Static logging helpers that prefix each message with the thread id and the calling Class.method.
 * Verbose and debug output depend on DEBUG, which is read once at class load. Error and wtf calls
 * always log.
 */
package unnamed;

import android.util.Log;

import com.elraria.nmarket.application.ElrariaMarketApp;

import java.util.Locale;

public class VolleyLog {
    public static String TAG = "VolleyLog";
    public static final boolean DEBUG = EnvUtils.isLogEnabled(ElrariaMarketApp.getInstance());

    private static String buildMessage(String message, Object... args) {
        // Varargs with no arguments arrive as an empty array, not null, so messages are still
        // formatted and a literal % must be written as %%.
        if (args != null) {
            message = String.format(Locale.US, message, args);
        }
        int i;
        String className;
        // Frame 0 is buildMessage and frame 1 the log method, so the search starts at index 2, the
        // code that called the log method; with fewer frames the caller stays <unknown>.
        StackTraceElement[] stackTrace = new Throwable().fillInStackTrace().getStackTrace();
        String caller = "<unknown>";
        i = 2;
        while (i < stackTrace.length) {
            if (!stackTrace[i].getClass().equals(VolleyLog.class)) {
                className = stackTrace[i].getClassName();
                // Package and outer-class prefixes are stripped: com.a.Foo$Bar with method run
                // becomes Bar.run.
                className = className.substring(className.lastIndexOf('.') + 1);
                className = className.substring(className.lastIndexOf('$') + 1);
                caller = new StringBuilder(String.valueOf(className)).append(".").append(stackTrace[i].getMethodName()).toString();
                break;
            } else {
                i++;
            }
        }
        // The result looks like [12] Bar.run: message.
        return String.format(Locale.US, "[%d] %s: %s", new Object[]{Long.valueOf(Thread.currentThread().getId()), caller, message});
    }

    public static void logVerbose(String format, Object... args) {
        if (DEBUG) {
            Log.v(TAG, buildMessage(format, args));
        }
    }

    public static void logDebug(String format, Object... args) {
        if (DEBUG) {
            Log.d(TAG, buildMessage(format, args));
        }
    }

    public static void logError(String format, Object... args) {
        Log.e(TAG, buildMessage(format, args));
    }

    public static void logWtf(String format, Object... args) {
        Log.wtf(TAG, buildMessage(format, args));
    }
}
