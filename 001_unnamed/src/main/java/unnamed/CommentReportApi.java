/*
 * Sends a cmtPostReport request carrying a package id and an aid, then reduces the reply to a pair
 * of the original status and a success flag. The flag is true only when the status is 200, the
 * body is non-null and its code field is 0.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentReportApi extends ProtocolBase {

    public CommentReportApi() {
        super(true);
    }

    @Override
    public MutablePair parseResponse(Object response) {
        MutablePair res = (MutablePair) response;
        boolean success = false;

        // Any other status, a null body or unparsable JSON leaves success false, and the status
        // itself is passed through unchanged.
        if (200 == (Integer) res.first) {
            try {
                if (null != res.second) {
                    JSONObject json = new JSONObject((String) res.second);
                    success = json.getInt("code") == 0;
                }
            } catch (JSONException je) {
                StatisticsManager.recordEvent(9, res.second);
            }
        }

        return new MutablePair(res.first, success);
    }

    @Override
    public Object request(Object... args) {
        return super.request(args);
    }

    @Override
    public String buildRequest(Object... args) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "cmtPostReport");
            JSONObject obj = new JSONObject();
            // args[0] is sent as pkgId and args[1] as aid.
            obj.put("pkgId", args[0]);
            obj.put("aid", args[1]);
            json.put("params", obj);
        } catch (JSONException je) {
            StatisticsManager.recordEvent(9, json.toString());
        }

        return json.toString();
    }

}
