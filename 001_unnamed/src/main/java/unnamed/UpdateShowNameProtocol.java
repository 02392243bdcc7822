/*
 * Sends "updateBaoShowName" with a slave user id from params[0] and a show name from params[1],
 * and reduces the reply to a result code and a boolean status.
 */
package unnamed;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateShowNameProtocol extends ProtocolBase {
    public UpdateShowNameProtocol() {
        super(true);
    }

    @Override
    public final MutablePair parseResponse(Object result) {
        MutablePair pairValue = (MutablePair) result;
        boolean status = false;
        int retCode = 0;

        if (HttpStatus.SC_OK == (Integer) pairValue.first) {
            try {
                if (pairValue.second != null) {
                    JSONObject jsonResponse = new JSONObject((String) pairValue.second);
                    // retCode becomes the HTTP status, 200, as soon as the body parses, even when
                    // the server code is non-zero.
                    retCode = (Integer) pairValue.first;
                    if (jsonResponse.getInt("code") == 0) {
                        JSONObject jsonData = jsonResponse.getJSONObject("data");
                        // status is true only when code is 0 and data.status is true; a missing
                        // status reads as false. For example, {"code":1} gives (200, false), and
                        // {"code":0,"data":{"status":true}} gives (200, true).
                        status = jsonData.optBoolean("status");
                    }
                }
            } catch (JSONException e) {
                // An unparseable body yields 100; a non-200 reply or a null body leaves retCode at
                // 0.
                retCode = 100;
                StatisticsManager.recordEvent(9, pairValue.second);
            }
        }
        return new MutablePair(retCode, status);
    }

    @Override
    public final Object request(Object... params) {
        return super.request(params);
    }

    @Override
    public final String buildRequest(Object... params) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("action", "updateBaoShowName");
            JSONObject reqParams = new JSONObject();
            reqParams.put("slave_user_id", params[0]);
            reqParams.put("show_name", params[1]);
            jsonParams.put("params", reqParams);
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9, jsonParams.toString());
        }
        return jsonParams.toString();
    }
}
