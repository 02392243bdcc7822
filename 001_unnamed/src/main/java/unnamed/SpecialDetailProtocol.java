/*
 * Loads one special by id through action "specialDetail" and returns its nine fields as a Special,
 * including the large image, the full description and the release and update times. The HTTP
 * status is returned unchanged beside the record. The record is null unless the reply is HTTP 200
 * with a body and server code 0.
 */
package unnamed;

import com.elraria.nmarket.entity.Special;

import org.json.JSONException;
import org.json.JSONObject;

public final class SpecialDetailProtocol extends ProtocolBase {

    public SpecialDetailProtocol(){
        super(true);
    }

    @Override
    public final MutablePair parseResponse(Object response) {
        Special info = null;
        MutablePair resp = (MutablePair) response;
        if (200 == (Integer) resp.first) {
            try {
                if (resp.second != null) {
                    JSONObject object = new JSONObject((String) resp.second);

                    int errcode = object.getInt("code");
                    if (errcode == 0) {
                        String data = object.getString("data");

                        JSONObject jsonObj = new JSONObject(data);
                        // Filled step by step, so a missing key further down leaves a partly
                        // filled Special in the result after the error is recorded.
                        info = new Special();
                        info.spId = jsonObj.getInt("spId");
                        info.spName = jsonObj.getString("spName");
                        info.picLargeUrl = jsonObj.getString("picLargeUrl");
                        info.description = jsonObj.getString("description");
                        info.spShortDesc = jsonObj.getString("spShortDesc");
                        info.viewCount = jsonObj.getInt("viewCount");
                        info.picPreviewUrl = jsonObj.getString("picPreviewUrl");
                        info.releaseTime = jsonObj.getInt("releaseTime");
                        info.updateTime = jsonObj.getInt("updateTime");
                    }
                }
            } catch (JSONException e) {
                StatisticsManager.recordEvent(9, resp.second);//统计协议错误
            }
        }
        return new MutablePair(resp.first, info);
    }

    /**
     * action = "specialDetail"
     * params: {spId}
     */
    @Override
    public final Object request(Object... params) {
        return super.request(params);
    }

    @Override
    public final String buildRequest(Object... params) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("action", "specialDetail");
            JSONObject info = new JSONObject();
            // Only params[0] is read; any extra values are ignored.
            info.put("spId", params[0]);
            ret.put("params", info);
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9, ret.toString());//统计协议错误
        }
        return ret.toString();
    }
}
