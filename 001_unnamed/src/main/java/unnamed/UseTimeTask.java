/*
 * Reports one usage interval: startTime and endTime go into a params object under action
 * "ubcUsetime", sent through a new HttpCommunicator with session handling on. The reply changes no
 * state, and a JSONException is swallowed.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

final class UseTimeTask implements Runnable {

    private final long startTime;
    private final long endTime;
    private final Context context;
    UseTimeTask(final long lastStartTime, final long currentTime, Context context) {
        this.startTime = lastStartTime;
        this.endTime = currentTime;
        this.context = context;
    }

    @Override
    public final void run() {
        JSONObject reqData = new JSONObject();
        try {
            reqData.put("action", "ubcUsetime");
            JSONObject jsParams = new JSONObject();
            // The times are written as JSON numbers in whatever unit the caller used, with no
            // conversion.
            jsParams.put("startTime", startTime);
            jsParams.put("endTime", endTime);
            reqData.put("params", jsParams);
            HttpCommunicator httpCommunicator = HttpCommunicator.create(context);
            MutablePair strPair = httpCommunicator.request(reqData.toString(), true);
            if (strPair.second != null) {
                if (!"".equals(strPair.second)) {
                }
            }
        } catch (JSONException e) {
        }
    }
}
