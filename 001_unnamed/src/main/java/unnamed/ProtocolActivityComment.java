/*
 * Posts a comment on an activity and turns the server's reply into a DeviceRecord. buildRequest
 * wraps activity_id and content in an action envelope. parseResponse takes the transport pair of
 * HTTP status and body and returns a pair of result code and record.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProtocolActivityComment extends ProtocolBase {
    public ProtocolActivityComment() {
        super(true);
    }

    @Override
    public final MutablePair parseResponse(Object response) {
        MutablePair result = (MutablePair) response;
        int code;
        DeviceRecord comment;
        // The result code is 200 when the body parses, 0 for a non-200 status or a null body, and
        // 100 when the JSON does not parse. The record is null unless the body's own code is 0.
        if (200 == ((Integer) result.first).intValue()) {
            comment = null;
            try {
                if (result.second != null) {
                    JSONObject json = new JSONObject((String) result.second);
                    code = (Integer) result.first;
                    if (json.getInt("code") == 0) {
                        comment = new DeviceRecord();
                        JSONObject data = json.getJSONObject("data");
                        comment.width = data.getInt("activity_id");
                        comment.id = data.getInt("comment_id");
                        comment.height = data.getInt("user_id");
                        comment.name = data.getString("user_name");
                        comment.path = data.getString("iconUrl");
                        comment.url = data.getString("content");
                        comment.level = data.getInt("status");
                        comment.timestamp = data.getLong("create_time");
                    } else {
                        comment = null;
                    }
                } else {
                    code = 0;
                    comment = null;
                }
            } catch (JSONException e) {
                code = 100;
                // The raw body is reported under event 9, the same event buildRequest uses when it
                // fails.
                StatisticsManager.recordEvent(9, result.second);
            }
        } else {
            code = 0;
            comment = null;
        }

        return new MutablePair(Integer.valueOf(code), comment);
    }

    @Override
    public final Object request(Object... params) {
        return super.request(params);
    }

    @Override
    public final String buildRequest(Object... params) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "postActivityComment");
            JSONObject paramsJson = new JSONObject();
            // params[0] is the activity id and params[1] is the comment text. Passing fewer than
            // two params throws ArrayIndexOutOfBoundsException, which the JSONException catch does
            // not handle.
            paramsJson.put("activity_id", params[0]);
            paramsJson.put("content", params[1]);
            json.put("params", paramsJson);
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9, json.toString());
        }

        return json.toString();
    }
}
