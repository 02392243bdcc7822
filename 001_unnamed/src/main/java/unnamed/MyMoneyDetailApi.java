/*
 * Reads a page of money detail entries via getMyMoneyDetail, turning each element of data.lists
 * into a StatSample. The list stays null unless data.total is above zero. The code is the status,
 * or 100 after a JSON error.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MyMoneyDetailApi extends ProtocolBase {

    public MyMoneyDetailApi() {
        super(true);
    }

    @Override
    public MutablePair parseResponse(Object response) {
        MutablePair res = (MutablePair) response;
        int code = (Integer) res.first;
        List<StatSample> pms = null;

        if (200 == (Integer) res.first) {
            try {
                if (null != res.second) {
                    // jData is reused: it first holds the data object and is then overwritten with
                    // each list element.
                    JSONObject jData = new JSONObject((String) res.second).getJSONObject("data");
                    // A missing or non-numeric total counts as 0, so lists is not read at all.
                    if (jData.optInt("total") > 0) {
                        JSONArray arr = jData.getJSONArray("lists");
                        pms = new ArrayList<StatSample>();
                        for (int i = 0; i < arr.length(); i++) {
                            jData = arr.getJSONObject(i);
                            StatSample ss = new StatSample();
                            // item_type fills count, money fills ratio and item_date fills total,
                            // each defaulting to 0.
                            ss.count = jData.optInt("item_type");
                            ss.ratio = jData.optDouble("money", 0);
                            ss.total = jData.optLong("item_date", 0);
                            pms.add(ss);
                        }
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
            json.put("action", "getMyMoneyDetail");
            JSONObject obj = new JSONObject();
            // args[0] is the offset and args[1] the limit.
            obj.put("offset", args[0]);
            obj.put("limit", args[1]);
            json.put("params", obj);
        } catch (JSONException je) {
            StatisticsManager.recordEvent(9, json.toString());
        }

        return json.toString();
    }

}
