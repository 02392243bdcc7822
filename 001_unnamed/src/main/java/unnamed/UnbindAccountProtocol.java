/*
 * Builds a "userUnbindAccount" request carrying params[0] as type, and reads the reply's code into
 * the position field of a ChoiceHolder, which is returned together with the HTTP status.
 */
package unnamed;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public final class UnbindAccountProtocol extends ProtocolBase {
    public UnbindAccountProtocol() {
        super(true);
    }

    @Override
    public final MutablePair parseResponse(Object result) {
        // The first element of result is the Integer HTTP status, and the second is the response
        // body string.
        MutablePair pairValue = (MutablePair) result;
        ChoiceHolder info = new ChoiceHolder();

        if (HttpStatus.SC_OK == (Integer) pairValue.first) {
            try {
                if (pairValue.second != null) {
                    JSONObject jsonResponse = new JSONObject((String) pairValue.second);
                    // position is set only for HTTP 200 with a non-null, parseable body that
                    // contains code; otherwise it keeps ChoiceHolder's initial value.
                    info.position = jsonResponse.getInt("code");
                }
            } catch (JSONException e) {
                // A parse failure sends the body to StatisticsManager, and the holder is still
                // returned.
                StatisticsManager.recordEvent(9, pairValue.second);
            }
        }
        // The first element is always the HTTP status, never the server code.
        return new MutablePair((Integer) pairValue.first, info);
    }

    @Override
    public final Object request(Object... params) {
        return super.request(params);
    }

    @Override
    public final String buildRequest(Object... params) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("action", "userUnbindAccount");
            JSONObject reqParams = new JSONObject();
            reqParams.put("type", params[0]);
            jsonParams.put("params", reqParams);
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9, jsonParams.toString());
        }
        return jsonParams.toString();
    }
}
