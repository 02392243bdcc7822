/*
 * Fetches a page of activities and turns each entry of data.lists into a DownloadSpec.
 * buildRequest sends five positional parameters under getActivityLists. parseResponse returns a
 * pair of result code and list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProtocolActivityLists extends ProtocolBase {
    public ProtocolActivityLists() {
        super(true);
    }

    @Override
    public final MutablePair parseResponse(Object response) {
        MutablePair result = (MutablePair) response;
        // The list is created before parsing, so every path returns a list. It is empty when the
        // status is not 200, the body is null, or the body code is nonzero.
        List activities = new ArrayList<>();
        int code;
        if (200 == ((Integer) result.first).intValue()) {
            try {
                if (result.second != null) {
                    JSONObject json = new JSONObject((String) result.second);
                    // Code is 200 once the body parses, 0 for a non-200 status or a null body, and
                    // 100 on a JSON error.
                    code = (Integer) result.first;
                    if (json.getInt("code") == 0) {
                        JSONObject data = json.getJSONObject("data");
                        JSONArray items = data.getJSONArray("lists");
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            DownloadSpec activity = new DownloadSpec();
                            activity.id = item.getInt("activity_id");
                            activity.name = item.getString("title");
                            activity.url = item.getString("picUrl");
                            activity.size = item.getLong("start_time");
                            activity.date = item.getLong("end_time");
                            activity.type = item.getInt("activity_type");
                            // nowtime is read from the enclosing data object, not from the item,
                            // so every entry gets the same value.
                            activity.length = data.getLong("nowtime");
                            activities.add(activity);
                        }
                    }
                } else {
                    code = 0;
                }
            } catch (JSONException e) {
                code = 100;
                StatisticsManager.recordEvent(9, result.second);
            }
        } else {
            code = 0;
        }

        return new MutablePair(Integer.valueOf(code), activities);
    }

    @Override
    public final Object request(Object... params) {
        return super.request(params);
    }

    @Override
    public final String buildRequest(Object... params) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "getActivityLists");
            JSONObject paramsJson = new JSONObject();
            // Parameter order is fixed: ismy, isfuture, type, limit, offset. A call with fewer
            // than five params throws ArrayIndexOutOfBoundsException.
            paramsJson.put("ismy", params[0]);
            paramsJson.put("isfuture", params[1]);
            paramsJson.put("type", params[2]);
            paramsJson.put("limit", params[3]);
            paramsJson.put("offset", params[4]);
            json.put("params", paramsJson);
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9, json.toString());
        }

        return json.toString();
    }
}
