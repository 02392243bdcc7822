// Stand-in for the page-view analytics SDK (sessions, named events, page views, the current page)
// that the screens report to, under the name the app's code uses. The SDK is not served by a
// registry; this stand-in sends nothing and writes each call to the log.
package unnamed;

import android.content.Context;
import android.util.Log;

public final class PageHelper {

    private static final String TAG = "PageHelper";

    private static String currentPage;

    private static Object pages;

    public static void startSession(Context context, String appKey) {
        Log.d(TAG, "start " + context.getClass().getSimpleName());
    }

    public static void endSession(Context context) {
        Log.d(TAG, "end " + context.getClass().getSimpleName());
    }

    public static void logEvent(String event) {
        currentPage = event;
        Log.d(TAG, "event " + event);
    }

    public static void logPageView() {
        Log.d(TAG, "page view " + currentPage);
    }

    public static void setCurrentPage(String page) {
        currentPage = page;
    }

    public static void commitPage() {
        Log.d(TAG, "page " + currentPage);
    }

    public static void register(Object pageStack) {
        pages = pageStack;
    }

    public static void refresh() {
        Log.d(TAG, "refresh " + pages);
    }
}
