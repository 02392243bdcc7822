/*
 * Sends one download-source report and keeps its outcome in a preference. The params object must
 * be a JSONObject; it is wrapped under action "ubcDownloadSource" and sent through a new
 * HttpCommunicator with session handling on. A non-empty JSON reply clears "downloadSourceData" on
 * code 0 and otherwise stores the pair's string form. A JSONException is swallowed.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

final class DownloadSourceTask implements Runnable {

    private final Object result;
    private final Context context;
    DownloadSourceTask(Object params, Context context) {
        this.result = params;
        this.context = context;
    }

    @Override
    public final void run() {
        JSONObject reqData = new JSONObject();
        try {
            reqData.put("action", "ubcDownloadSource");
            reqData.put("params", (JSONObject) result);

            HttpCommunicator httpCommunicator = HttpCommunicator.create(context);
            MutablePair strPair = httpCommunicator.request(reqData.toString(), true);
            if (strPair.second != null) {
                if (!"".equals((String) strPair.second)) {
                    JSONObject obj = new JSONObject((String) strPair.second);
                    // A missing "code" field throws here and leaves the preference unchanged.
                    if (obj.getInt("code") == 0) {
                        StatisticsManager.putPrefString("downloadSourceData", "");
                    } else {
                        StatisticsManager.putPrefString("downloadSourceData", strPair.toString());
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

}
