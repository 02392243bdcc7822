/*
 * Fetches a list through getSlaver and turns each element of data.list into a MyGuy, filling each
 * field with a default when its key is missing. The list is never null. The code is the status, or
 * 100 after a JSON error, in which case the guys already added are kept.
 */
package unnamed;

import com.elraria.nmarket.entity.MyGuy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SlaverListApi extends ProtocolBase {

    public SlaverListApi() {
        super(true);
    }

    @Override
    public MutablePair parseResponse(Object response) {
        MutablePair res = (MutablePair) response;
        int code = (Integer) res.first;
        List<MyGuy> pms = new ArrayList<MyGuy>();

        if (200 == (Integer) res.first) {
            try {
                if (null != res.second) {
                    // obj first holds data and is then reused for each element. A missing data or
                    // list throws and ends with code 100.
                    JSONObject obj = new JSONObject((String) res.second).getJSONObject("data");
                    JSONArray arr = obj.getJSONArray("list");
                    for (int i = 0; i < arr.length(); i++) {
                        obj = arr.getJSONObject(i);
                        MyGuy guy = new MyGuy();
                        guy.guyId = obj.optInt("slave_user_id");
                        guy.name = obj.optString("user_name");
                        guy.address = obj.optString("icon");
                        // create_date is scaled by 1000, so 5 becomes 5000.
                        guy.timestamp = obj.optLong("create_date") * 1000;
                        guy.weight = obj.optDouble("lastmonth_money", 0);
                        guy.status = obj.optInt("installs", 0);
                        guy.alias = obj.optString("show_name");
                        pms.add(guy);
                    }
                }
            } catch (JSONException je) {
                code = 100;
                StatisticsManager.recordEvent(9, res.second);
            }
        }

        return new MutablePair(code, pms);
    }

    public String buildRequest(Object... args) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "getSlaver");
            JSONObject obj = new JSONObject();
            // With exactly two arguments, both include_parent and search_name are sent. With one,
            // or three or more, only args[0] is sent as include_parent. With none, include_parent
            // defaults to 1.
            if (args.length == 2) {
                obj.put("include_parent", args[0]);
                obj.put("search_name", args[1]);
            } else if (args.length > 0) {
                obj.put("include_parent", args[0]);
            } else {
                obj.put("include_parent", 1);
            }
            json.put("params", obj);
        } catch (JSONException je) {
            StatisticsManager.recordEvent(9, json.toString());
        }

        return json.toString();
    }

}
