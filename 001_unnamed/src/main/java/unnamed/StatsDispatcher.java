/*
 * Entry point for statistics reports. Each method wraps its arguments in a Runnable task, hands it
 * to StatisticsManager.getExecutor, and reads no result. reportUseTime is the only method that
 * also shuts that executor down after submitting. DownloadCountTask, DownloadSourceTask and
 * SearchHitTask cast result to JSONObject, so those reports need a JSONObject.
 */
package unnamed;

import android.content.Context;

public final class StatsDispatcher {

    /**
     * The two times are passed as numbers and sent as they are, with no check on their order.
     */
    protected static void reportUseTime(Context context, final long lastStartTime, final long currentTime) {
        Runnable task = new UseTimeTask(lastStartTime, currentTime, context);
        StatisticsManager.getExecutor().execute(task);
        // After shutdown, tasks already queued still run; getExecutor makes a new executor for the
        // next report.
        StatisticsManager.getExecutor().shutdown();
    }

    /**
     * SearchHitTask's handler catches only JSONException, so a result that is not a JSONObject
     * makes its run throw.
     */
    protected static void reportSearchHit(Object result, Context context){
        Runnable task = new SearchHitTask(result, context);
        StatisticsManager.getExecutor().execute(task);
    }

    protected static void reportUpdateSoft(Object result, Context context) {
        Runnable task = new UpdateSoftTask(result, context);
        StatisticsManager.getExecutor().execute(task);
    }

    protected static void reportDownloadLocation(Object result, Context context) {
        Runnable task = new DownloadLocationTask(result, context);
        StatisticsManager.getExecutor().execute(task);
    }

    protected static void reportSearchSoftWord(Object result, Context context) {
        Runnable task = new SearchSoftWordTask(result, context);
        StatisticsManager.getExecutor().execute(task);
    }

    protected static void reportDownloadSpeed(Object result, Context context) {
        Runnable task = new DownloadSpeedTask(result, context);
        StatisticsManager.getExecutor().execute(task);
    }

    protected static void reportHitRecommendSoft(Object result, Context context) {
        Runnable task = new HitRecommendSoftTask(result, context);
        StatisticsManager.getExecutor().execute(task);
    }

    protected static void reportHitSpecial(Object result, Context context) {
        Runnable task = new HitSpecialTask(result, context);
        StatisticsManager.getExecutor().execute(task);
    }

    // download count
    protected static void reportDownloadCount(Object result, Context context) {
        // The counters in StatisticsManager are reset by the task when a reply arrives, not by
        // this call.
        Runnable task = new DownloadCountTask(result, context);
        StatisticsManager.getExecutor().execute(task);
    }

    // download source
    protected static void reportDownloadSource(Object result, Context context) {
        // The task later clears or stores the downloadSourceData preference from the reply.
        Runnable task = new DownloadSourceTask(result, context);
        StatisticsManager.getExecutor().execute(task);
    }

    protected static void reportAdvHit(Object result, Context context) {
        Runnable task = new AdvHitTask(result, context);
        StatisticsManager.getExecutor().execute(task);
    }

    protected static void reportHitDetailSoft(Object result, Context context) {
        Runnable task = new HitDetailSoftTask(result, context);
        StatisticsManager.getExecutor().execute(task);
    }
}
