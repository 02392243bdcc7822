/*
 * Asks for activity status over a time range and returns it as a HashMap. The map holds isMyGift,
 * isNew and nowtime as untyped values. It also holds lists, a List of DownloadSpec in which only
 * id, name and type are filled. buildRequest sends start_time, end_time and user_id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProtocolActivityStatus extends ProtocolBase {
    public ProtocolActivityStatus() {
        super(true);
    }

    @Override
    public final MutablePair parseResponse(Object response) {
        MutablePair result = (MutablePair) response;
        List activities = new ArrayList<>();
        int code;
        // The map is null unless the body parses and its code is 0, in which case the code is 200.
        // Otherwise the code is 0 for a non-200 status or a null body, and 100 on a JSON error.
        HashMap status;
        if (200 == ((Integer) result.first).intValue()) {
            status = null;
            try {
                if (result.second != null) {
                    JSONObject json = new JSONObject((String) result.second);
                    code = (Integer) result.first;
                    if (json.getInt("code") == 0) {
                        status = new HashMap<>();
                        JSONObject data = json.getJSONObject("data");
                        // get throws on a missing key, so all three keys are required. Their
                        // values are stored as Object, exactly as the JSON library returns them.
                        status.put("isMyGift", data.get("isMyGift"));
                        status.put("isNew", data.get("isNew"));
                        status.put("nowtime", data.get("nowtime"));
                        JSONArray items = data.getJSONArray("lists");
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            DownloadSpec activity = new DownloadSpec();
                            activity.id = item.getInt("activity_id");
                            activity.name = item.getString("title");
                            activity.type = item.getInt("activity_type");
                            activities.add(activity);
                        }

                        // lists is added last, after every item has parsed.
                        status.put("lists", activities);
                    } else {
                        status = null;
                    }
                } else {
                    code = 0;
                    status = null;
                }
            } catch (JSONException e) {
                code = 100;
                StatisticsManager.recordEvent(9, result.second);
            }
        } else {
            code = 0;
            status = null;
        }

        return new MutablePair(Integer.valueOf(code), status);
    }

    @Override
    public final Object request(Object... params) {
        return super.request(params);
    }

    @Override
    public final String buildRequest(Object... params) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "getActivityStatus");
            JSONObject paramsJson = new JSONObject();
            // params[0] to params[2] are start time, end time and user id. Passing fewer than
            // three throws ArrayIndexOutOfBoundsException.
            paramsJson.put("start_time", params[0]);
            paramsJson.put("end_time", params[1]);
            paramsJson.put("user_id", params[2]);
            json.put("params", paramsJson);
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9, json.toString());
        }

        return json.toString();
    }
}
