/*
 * Requests getIvCode with empty params and turns the data array of the reply into a list of
 * strings. The returned code is the status, or 100 when the body is not valid JSON. The list is
 * null unless the status is 200 and the body is non-null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IvCodeApi extends ProtocolBase {

    public IvCodeApi() {
        super(true);
    }

    @Override
    public MutablePair parseResponse(Object response) {
        MutablePair res = (MutablePair) response;
        int code = (Integer) res.first;
        List<String> pms = null;

        if (200 == (Integer) res.first) {
            try {
                if (null != res.second) {
                    JSONObject json = new JSONObject((String) res.second);
                    // The list is created before the data array is looked up, so a body without a
                    // data array yields an empty list rather than null.
                    pms = new ArrayList<>();
                    JSONArray obj = json.optJSONArray("data");
                    for (int i = 0; null != obj && i < obj.length(); i++) {
                        // Each element is stringified, so numbers or nested objects arrive as
                        // their JSON text.
                        pms.add(obj.get(i).toString());
                    }

                }
            } catch (JSONException je) {
                code = 100;
                StatisticsManager.recordEvent(9, res.second);
            }
        }

        return new MutablePair(code, pms);
    }

    @Override
    public String buildRequest(Object... args) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "getIvCode");
            JSONObject obj = new JSONObject();
            json.put("params", obj);
        } catch (JSONException je) {
            StatisticsManager.recordEvent(9, json.toString());
        }

        return json.toString();
    }

}
