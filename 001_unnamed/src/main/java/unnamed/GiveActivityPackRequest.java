/*
 * Sends a giveActivityPack request for one activity id and reads the reply's activity id and gift
 * code into a PushMessage. request forwards its arguments unchanged to the base class, which calls
 * back into buildRequest and parseResponse. The returned pair holds a result code and the message,
 * which stays null unless the status is 200 and code is 0.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class GiveActivityPackRequest extends ProtocolBase {

    public GiveActivityPackRequest() {
        super(true);
    }

    @Override
    public final Object request(Object... args) {
        return super.request(args);
    }

    @Override
    public final String buildRequest(Object... objectArr) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "giveActivityPack");
            JSONObject params = new JSONObject();
            // objectArr needs at least one element. An empty call throws
            // ArrayIndexOutOfBoundsException, which this JSONException handler does not catch.
            params.put("activity_id", objectArr[0]);

            jsonObject.put("params", params);
        } catch (JSONException e) {
            StatisticsManager.recordEvent(
                    9, jsonObject.toString());
        }
        return jsonObject.toString();
    }

    @Override
    public final MutablePair parseResponse(Object result) {
        MutablePair pair = (MutablePair) result;
        int responseCode = 0;
        PushMessage responseData = null;
        if (200 == ((Integer) pair.first).intValue()) {

            try {
                if (pair.second != null) {
                    JSONObject jsonObject = new JSONObject((String) pair.second);
                    responseCode = ((Integer) pair.first).intValue();
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        // getJSONObject throws if data is missing or JSON null, and control
                        // reaches the handler while responseData is still null.
                        JSONObject subJsonObj = jsonObject.getJSONObject("data");
                        responseData = new PushMessage();
                        // The activity id goes into code and the gift code into message; level is
                        // not set here.
                        responseData.code = subJsonObj.getInt("activity_id");
                        responseData.message = subJsonObj.getString("giftcode");
                    }
                }
            } catch (JSONException e) {
                // This replaces the 200 stored just after parsing. A body that is present but
                // malformed therefore reports 100, and a null body reports 0.
                responseCode = 100;
                StatisticsManager.recordEvent(9,
                        pair.second);
            }
        }
        return new MutablePair(responseCode, responseData);
    }
}
