/*
 * Polls listPushInfo with the caller's last time and turns the data object into a PushInfoBean
 * holding the next poll hour, a show count, the server time and a list of Data entries. Every
 * parse first logs the raw status and body through VolleyLog. The bean is null unless the status
 * is 200 and the body is non-null. The code is the status, or 100 after a JSON error.
 */
package unnamed;

import com.elraria.nmarket.entity.PushInfoBean;
import com.elraria.nmarket.entity.PushInfoBean.Data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushInfoApi extends ProtocolBase {

    public PushInfoApi() {
        super(true);
    }

    @Override
    public MutablePair parseResponse(Object response) {
        MutablePair res = (MutablePair) response;
        int code = (Integer) res.first;
        PushInfoBean pms = null;
        VolleyLog.logWtf("responseCode: %d, second: %s", res.first, res.second);

        if (200 == (Integer) res.first) {
            try {
                if (null != res.second) {
                    // The bean is created before parsing, so a body that fails partway still
                    // returns a bean with whatever fields were already set, together with code
                    // 100.
                    pms = new PushInfoBean();

                    JSONObject obj = new JSONObject((String) res.second);
                    JSONObject infoData = obj.getJSONObject("data");
                    if (infoData != null) {
                        // next_hour and show_num are required, and the server time falls back to
                        // 0.
                        pms.code = infoData.getInt("next_hour");
                        pms.count = infoData.getInt("show_num");
                        pms.serverTime = infoData.optLong("nowtime", 0);
                        // dataList is attached only after the whole array parses, so a bad element
                        // leaves it unset on the returned bean.
                        JSONArray pushArray = infoData.getJSONArray("lists");
                        List<Data> dataList = new ArrayList<Data>();
                        for (int i = 0; i < pushArray.length(); i++) {
                            JSONObject data = pushArray.getJSONObject(i);
                            Data dataBean = new Data();
                            // sp_id, sp_form, sp_kinds, sp_title, sp_desc, the start and end times
                            // and sp_is_auto_install are required. The aid, the activity fields
                            // and the user and area flags default to 0 or false.
                            dataBean.id = data.getInt("sp_id");
                            dataBean.displayType = data.getInt("sp_form");
                            dataBean.contentType = data.getInt("sp_kinds");
                            dataBean.appId = data.optInt("aid", 0);
                            dataBean.activeId = data.optInt("activity_id", 0);
                            dataBean.activeType = data.optInt("activity_type", 0);
                            dataBean.iconUrl = data.optString("icon_url");
                            dataBean.title = data.getString("sp_title");
                            dataBean.content = data.getString("sp_desc");
                            dataBean.startTime = data.getLong("start_time");
                            dataBean.endTime = data.getLong("end_time");
                            dataBean.isAutoInstall = data.getBoolean("sp_is_auto_install");
                            dataBean.isForUser = data.optBoolean("sp_isuser", false);
                            dataBean.isForArea = data.optBoolean("sp_isarea", false);
                            dataList.add(dataBean);
                        }
                        pms.dataList = dataList;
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
            json.put("action", "listPushInfo");
            JSONObject obj = new JSONObject();
            // args[0] must be present; it is sent as params.lastTime.
            obj.put("lastTime", args[0]);
            json.put("params", obj);
        } catch (JSONException je) {
            StatisticsManager.recordEvent(9, json.toString());
        }

        return json.toString();
    }

}
