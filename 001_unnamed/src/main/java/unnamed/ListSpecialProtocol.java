/*
 * Fetches one page of specials. buildRequest sends limit and offset under action "listSpecial",
 * and parseResponse turns the "lists" array into Special items carrying id, name, short
 * description, view count and preview image. The result pair always holds a list, never null.
 */
package unnamed;

import com.elraria.nmarket.entity.Special;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ListSpecialProtocol extends ProtocolBase {

    public ListSpecialProtocol(){
        super(true);
    }

    @Override
    public final MutablePair parseResponse(Object response) {
        // The returned status is 0 unless the HTTP status is 200 and the body is non-null, in
        // which case it is 200, or 100 after a parse error; e.g. a 404 reply gives (0, empty
        // list).
        int code = 0;
        MutablePair resp = (MutablePair) response;
        List<Special> dataList = new ArrayList<Special>();
        if (200 == (Integer) resp.first) {
            try {
                if (resp.second != null) {
                    JSONObject object = new JSONObject((String) resp.second);
                    // Set before the server code is checked, so a reply with a non-zero code
                    // yields (200, empty list).
                    code = (Integer) resp.first;
                    int errcode = object.getInt("code");
                    if (errcode == 0) {
                        String data = object.getString("data");

                        JSONObject dataObj = new JSONObject(data);
                        JSONArray jsonArray = dataObj.getJSONArray("lists");
                        // Items are added one at a time, so if the third item lacks a key, the
                        // first two stay in the list returned with status 100.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                            Special info = new Special();
                            info.spId = jsonObj.getInt("spId");
                            info.spName = jsonObj.getString("spName");
                            info.spShortDesc = jsonObj.getString("spShortDesc");
                            info.viewCount = jsonObj.getInt("viewCount");
                            info.picPreviewUrl = jsonObj.getString("picPreviewUrl");

                            dataList.add(info);
                        }
                    }
                }
            } catch (JSONException e) {
                code = 100;
                StatisticsManager.recordEvent(9, resp.second);//统计协议错误
            }
        }
        return new MutablePair(code, dataList);
    }

    /**
     * action = "listSpecial"
     * params: {limit, offset}
     */
    @Override
    public final Object request(Object... params) {
        return super.request(params);
    }

    @Override
    public final String buildRequest(Object... params) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("action", "listSpecial");
            JSONObject info = new JSONObject();
            // params[0] is limit and params[1] is offset; e.g. (20, 40) asks for the third page of
            // twenty.
            info.put("limit", params[0]);
            info.put("offset", params[1]);
            ret.put("params", info);
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9, ret.toString());//统计协议错误
        }
        return ret.toString();
    }
}
