/*
 * Fetches the total-money ranking via getTopTotalMoneyList and returns it as a list of labelled
 * groups. An optional myinfo group holds the caller's own single PocketRank, and an optional lists
 * group holds the ranked entries. Both groups are parsed by parseRank and stored as Android Pairs
 * of label and list. The result is null unless the status is 200 and the body has a data object.
 * The code is the status, or 100 after a JSON error.
 */
package unnamed;

import android.util.Pair;

import com.elraria.nmarket.entity.PocketRank;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TopMoneyRankApi extends ProtocolBase {

    public TopMoneyRankApi() {
        super(true);
    }

    /**
     * Copies one rank entry with opt getters, so missing keys become 0, NaN for total_money, or
     * empty strings. A null obj, as optJSONObject gives for a non-object element, throws
     * NullPointerException.
     */
    private static PocketRank parseRank(JSONObject obj) {//解析用户信息
        PocketRank pms = new PocketRank();
        pms.userId = obj.optLong("user_id");
        pms.userName = obj.optString("user_name");
        pms.totalMoney = obj.optDouble("total_money");
        pms.iconUrl = obj.optString("iconUrl");
        pms.top = obj.optLong("topN");
        return pms;
    }

    @Override
    public MutablePair parseResponse(Object response) {
        MutablePair res = (MutablePair) response;
        int code = (Integer) res.first;
        List<Pair<String, List<PocketRank>>> pms = null;

        if (200 == (Integer) res.first) {
            try {
                if (null != res.second) {
                    JSONObject jData = new JSONObject((String) res.second).optJSONObject("data");
                    if (null != jData) {
                        JSONObject obj;
                        JSONArray arr;
                        pms = new ArrayList<Pair<String, List<PocketRank>>>();
                        List<PocketRank> ranks;

                        //解析自己的排名信息
                        obj = jData.optJSONObject("myinfo");
                        // Groups are added in the order myinfo then lists, and a missing part is
                        // skipped, so the list may hold zero, one or two pairs.
                        if (null != obj) {//用户信息，只有一个
                            ranks = new ArrayList<PocketRank>();
                            ranks.add(parseRank(obj));
                            pms.add(new Pair<String, List<PocketRank>>("myinfo", ranks));
                        }

                        //解析排名列表信息
                        arr = jData.optJSONArray("lists");
                        if (null != arr) {//部分用户信息
                            ranks = new ArrayList<PocketRank>();
                            for (int i = 0; i < arr.length(); i++) {
                                ranks.add(parseRank(arr.optJSONObject(i)));
                            }
                            pms.add(new Pair<String, List<PocketRank>>("lists", ranks));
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
    public Object request(Object... args) {
        return super.request(args);
    }

    @Override
    public String buildRequest(Object... args) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "getTopTotalMoneyList");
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
