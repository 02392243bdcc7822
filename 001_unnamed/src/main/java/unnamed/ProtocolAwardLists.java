/*
 * Fetches the winners of an activity, grouped by award. buildRequest sends activity_id under
 * getAwardLists. parseResponse keeps the groups in server order, each as an android.util.Pair.
 */
package unnamed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProtocolAwardLists extends ProtocolBase {
    public ProtocolAwardLists() {
        super(true);
    }

    /**
     * data is an array of groups. Each group becomes a Pair of the group name and a List of
     * CodeMessage, with user_id in code and user_name in message. Code is 0 for a non-200 reply or a
     * null body and 100 on a parse error.
     */
    @Override
    public final MutablePair parseResponse(Object response) {
        MutablePair result = (MutablePair) response;
        // awards is returned on every path. It is empty when the status is not 200, the body is
        // null, or the body code is nonzero.
        List awards = new ArrayList<>();
        int code;
        if (200 == ((Integer) result.first).intValue()) {
            try {
                if (result.second != null) {
                    JSONObject json = new JSONObject((String) result.second);
                    // code copies the HTTP status, which is 200 on this path, so success reports
                    // 200.
                    code = (Integer) result.first;
                    if (json.getInt("code") == 0) {
                        // data here is an array, not an object as in the other activity replies.
                        // An object in its place throws and yields code 100.
                        JSONArray groups = json.getJSONArray("data");
                        for (int i = 0; i < groups.length(); i++) {
                            JSONObject group = groups.getJSONObject(i);
                            JSONArray usersJson = group.getJSONArray("users");
                            List users = new ArrayList<>();
                            for (int j = 0; j < usersJson.length(); j++) {
                                JSONObject userJson = usersJson.getJSONObject(j);
                                CodeMessage user = new CodeMessage();
                                user.code = userJson.getInt("user_id");
                                user.message = userJson.getString("user_name");
                                users.add(user);
                            }

                            // A group is added only after all its users parse. name is read after
                            // users, so a missing name still throws and ends the loop.
                            awards.add(new Pair(group.getString("name"), users));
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

        return new MutablePair(Integer.valueOf(code), awards);
    }

    @Override
    public final Object request(Object... params) {
        return super.request(params);
    }

    @Override
    public final String buildRequest(Object... params) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "getAwardLists");
            JSONObject paramsJson = new JSONObject();
            // params[0] is the activity id.
            paramsJson.put("activity_id", params[0]);
            json.put("params", paramsJson);
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9, json.toString());
        }

        return json.toString();
    }
}
