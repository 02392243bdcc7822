/*
 * Talks to the activateInfo action through UserProtocolBase. The request sends its first parameter
 * under t, and the reply's data object becomes a TimeRange.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolActivateInfo extends UserProtocolBase {
    public ProtocolActivateInfo() {
        super((byte) 0);
    }

    @Override
    protected final Object parseData(JSONObject json) throws JSONException {
        TimeRange info = new TimeRange();
        JSONObject data = json.getJSONObject("data");
        // captchaId is required, and a missing key throws JSONException. A missing mail key leaves
        // note null.
        info.label = data.getString("captchaId");
        info.note = data.optString("mail", null);
        return info;
    }

    @Override
    protected void fillParams(JSONObject json, Object[] requestParams) {
        try {
            json.put("t", requestParams[0]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getActionName() {
        return "activateInfo";
    }

    @Override
    protected String buildParams(Object[] requestParams) {
        return null;
    }
}
