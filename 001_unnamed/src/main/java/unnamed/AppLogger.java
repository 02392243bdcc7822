/*
 * Wraps android.util.Log so verbose, debug and error messages are written only when EnvUtils
 * reports logging enabled for the application, and defines the log folder and file paths under
 * external storage.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;

import com.elraria.nmarket.application.ElrariaMarketApp;

import java.io.File;

public final class AppLogger
{
    private static String tag = "TAG";

    /**
     * Read once when the class is loaded; later changes to the setting are not seen.
     */
    public static final boolean debugEnabled = EnvUtils
            .isLogEnabled(ElrariaMarketApp.getInstance());

    /**
     * Resolves to <external storage>/AppShop/log/ with a trailing separator, so file names append
     * directly.
     */
    public static final String logDirectory = Environment
            .getExternalStorageDirectory().getPath()
            + File.separator
            + "AppShop" + File.separator
            + "log" + File.separator;

    public static final String crashLogFile = logDirectory
            + "fc.txt";

    public static final String dataLogFile = logDirectory
            + "data.txt";

    public static void init()
    {
    }

    public static void logVerbose(String tag, String msg)
    {
        if (debugEnabled)
        {
            Log.v(tag, msg);
        }
    }

    public static void logDebug(String tag, String msg)
    {
        if (debugEnabled)
        {
            Log.d(tag, msg);
        }
    }

    public static void logError(String tag, String msg)
    {
        if (debugEnabled)
        {
            Log.e(tag, msg);
        }
    }
}
