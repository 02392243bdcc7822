/*
 * Fetches a page of the user's gifts via getMyGift and maps each entry of data.lists onto an
 * AppRecord, reusing its generic fields for gift details. The code starts at 0, becomes 200 after
 * a 200 status with a parsable body, and becomes 100 on a JSON error. The list is never null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MyGiftApi extends ProtocolBase {

    public MyGiftApi() {
        super(true);
    }

    @Override
    public MutablePair parseResponse(Object response) {
        MutablePair res = (MutablePair) response;
        // The code does not start as the status, so any non-200 status is reported as 0.
        int code = 0;
        List<AppRecord> pms = new ArrayList<AppRecord>();

        if (200 == (Integer) res.first) {
            try {
                if (null != res.second) {
                    JSONObject json = new JSONObject((String) res.second);
                    // Set before the code field is checked, so a reply whose code is not 0 still
                    // returns 200 with an empty list.
                    code = (Integer) res.first;
                    if (json.getInt("code") == 0) {
                        JSONObject obj = json.getJSONObject("data");
                        JSONArray arr = obj.getJSONArray("lists");
                        // A JSON error mid-loop keeps the records already added, so the list may
                        // be partial while the code is 100.
                        for (int i = 0; i < arr.length(); i++) {
                            obj = arr.getJSONObject(i);
                            AppRecord record = new AppRecord();
                            record.type = obj.getInt("status");
                            record.name = obj.getString("title");//礼品标题
                            record.path = obj.getString("prize_name");//奖项名
                            record.md5 = obj.getString("prize_grade");//获奖等级
                            record.url = obj.getString("picUrl");
                            // start_time and end_time land in size and time. Both are required, so
                            // a missing one aborts the rest of the list.
                            record.size = obj.getLong("start_time");
                            record.time = obj.getLong("end_time");
                            record.tag = obj.optString("lottery_orderno");//快递单号
                            record.signature = obj.optString("lottery_expname");//快递公司名称
                            record.version = obj.optInt("prtype");//礼品类型
                            record.flags = obj.optInt("gift_type");
                            // task_title is read from the enclosing data object, so every record
                            // gets the same label.
                            record.label = json.getJSONObject("data").optString("task_title");
                            pms.add(record);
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
            json.put("action", "getMyGift");
            JSONObject obj = new JSONObject();
            // args[1] is the offset and args[0] the limit, the reverse of MyMoneyDetailApi.
            obj.put("offset", args[1]);
            obj.put("limit", args[0]);
            json.put("params", obj);
        } catch (JSONException je) {
            StatisticsManager.recordEvent(9, json.toString());
        }
        return json.toString();
    }

}
