// Stand-in for the event-analytics SDK (Flurry-style agent: sessions, events, errors) that
// FlurryEvents reports to, under the name the app's code uses. The SDK is not served by a registry;
// this stand-in sends nothing and writes each call to the log.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class StatsAgent {

    private static final String TAG = "StatsAgent";

    private static String userId;

    public static void init(Context context, String apiKey, String channel) {
        Log.d(TAG, "init channel=" + channel);
    }

    public static void startSession(Activity activity) {
        Log.d(TAG, "start " + activity.getClass().getSimpleName());
    }

    public static void startSession(Activity activity, String source) {
        Log.d(TAG, "start " + source);
    }

    public static void endSession(Activity activity) {
        Log.d(TAG, "end " + activity.getClass().getSimpleName());
    }

    public static void endSession(Activity activity, String source) {
        Log.d(TAG, "end " + source);
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void logEvent(String event, String label, Map parameters) {
        Log.d(TAG, "event " + event + " user=" + userId + " " + parameters);
    }

    public static void logError(Throwable error) {
        Log.d(TAG, "error", error);
    }
}
