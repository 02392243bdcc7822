// Stand-in for the crash and timing reporter of Alipay's mini-pay engine (not served by a
// registry): nothing is sent; each report is written to the Android log.
package unnamed;

import android.util.Log;

public final class CrashReporter {
    private static CrashReporter instance;

    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    public final void report(Throwable error, String tag) {
        Log.w("msp", tag, error);
    }

    public final void report(long value, String tag) {
        Log.i("msp", tag + ": " + value);
    }
}
