// Stand-in for the error log of Alipay's mini-pay engine (not served by a registry): writes the
// error to the Android log.
package unnamed;

import android.util.Log;

public final class ErrorLogger {

    public static void log(Throwable error) {
        Log.e("msp", "error", error);
    }
}
