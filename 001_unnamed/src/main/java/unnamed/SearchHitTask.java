/*
 * Sends one search-hit report: the params object, which must be a JSONObject, is wrapped under
 * action "ubcHitSearchSoft" and sent through a new HttpCommunicator with session handling on. The
 * reply changes no state, and a JSONException while building the request is swallowed, so a failed
 * report is silent.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

final class SearchHitTask implements Runnable {

    private final Object result;
    private final Context context;
    SearchHitTask(Object params, Context context) {
        this.result = params;
        this.context = context;
    }

    @Override
    public final void run() {
        JSONObject reqData = new JSONObject();
        try {
            reqData.put("action", "ubcHitSearchSoft");
            reqData.put("params", (JSONObject) result);

            HttpCommunicator httpCommunicator = HttpCommunicator.create(context);
            MutablePair strPair = httpCommunicator.request(reqData.toString(), true);
            if (strPair.second != null) {
                if ("".equals(strPair.second)) {
                }
            }
        } catch (JSONException e) {
        }
    }
}
