/*
 * Sends one download-count report and records the outcome in StatisticsManager. The params object
 * must be a JSONObject; it is wrapped under action "ubcDownloadCount" and sent through a new
 * HttpCommunicator with session handling on. A non-empty reply resets the shared counters, then
 * clears or stores the "downloadCountData" preference according to the reply's code. A
 * JSONException is swallowed.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

final class DownloadCountTask implements Runnable {

    private final Object result;
    private final Context context;
    DownloadCountTask(Object params, Context context) {
        this.result = params;
        this.context = context;
    }

    @Override
    public final void run() {
        JSONObject reqData = new JSONObject();
        try {
            reqData.put("action", "ubcDownloadCount");
            reqData.put("params", (JSONObject) result);

            HttpCommunicator httpCommunicator = HttpCommunicator.create(context);
            MutablePair strPair = httpCommunicator.request(reqData.toString(), true);
            if (strPair.second != null) {
                if (!"".equals((String) strPair.second)) {
                    // A body that is not valid JSON throws here, so the counters stay as they were
                    // and no preference is written.
                    JSONObject obj = new JSONObject((String) strPair.second);

                    //总条数置为 0
                    StatisticsManager.lastEventTime = 0;
                    StatisticsManager.finishCount = 0;
                    StatisticsManager.startCount = 0;
                    StatisticsManager.pauseCount = 0;
                    StatisticsManager.cancelCount = 0;
                    StatisticsManager.exceptionCount = 0;

                    // A reply without a "code" field throws after the counters have already been
                    // reset. Code 0 clears the preference; any other code stores the pair's string
                    // form.
                    if (obj.getInt("code") == 0) {
                        StatisticsManager.putPrefString("downloadCountData", "");
                    } else {
                        StatisticsManager.putPrefString("downloadCountData", strPair.toString());
                    }
                }
            }
        } catch (JSONException e) {
        }
    }
}
