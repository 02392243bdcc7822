/*
 * Asks the server whether an activity applies to the caller and reads back a comment id and gift
 * code into a PushMessage. buildRequest takes the activity id and a type. parseResponse pairs a
 * result code with the message, which stays null unless the status is 200 and code is 0.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class HasMyActivityRequest extends ProtocolBase {

    public HasMyActivityRequest() {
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
            jsonObject.put("action", "hasMyActivity");
            JSONObject params = new JSONObject();
            params.put("activity_id", objectArr[0]);
            // Two arguments are required, activity id then type. With fewer, the index exception
            // escapes this handler.
            params.put("type", objectArr[1]);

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
                        JSONObject subJsonObj = jsonObject.getJSONObject("data");
                        responseData = new PushMessage();
                        // comment_id is stored in level and giftcode in message; code is not
                        // assigned here, unlike GiveActivityPackRequest.
                        responseData.level = subJsonObj.getInt("comment_id");
                        responseData.message = subJsonObj.getString("giftcode");
                    }
                }
            } catch (JSONException e) {
                // The status 200 already set is overwritten with 100. responseData may be null, or
                // non-null with level set when only giftcode failed.
                responseCode = 100;
                StatisticsManager.recordEvent(9,
                        pair.second);
            }
        }
        return new MutablePair(responseCode, responseData);
    }
}
