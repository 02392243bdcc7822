/*
 * Asks, through action "softStatus", whether an app given by package id and aid is a favourite and
 * may be rated. It returns those two flags in an otherwise unfilled AppDetail. The HTTP status is
 * passed back unchanged, and the record is null on non-200 replies, null bodies and non-zero
 * server codes.
 */
package unnamed;

import com.elraria.nmarket.entity.AppDetail;

import org.json.JSONException;
import org.json.JSONObject;

public final class SoftStatusProtocol extends ProtocolBase {

    public SoftStatusProtocol(){
        super(true);
    }

    @Override
    public final MutablePair parseResponse(Object response) {
        AppDetail info = null;
        MutablePair resp = (MutablePair) response;
        if (200 == (Integer) resp.first) {
            try {
                if (resp.second != null) {
                    JSONObject object = new JSONObject((String) resp.second);

                    int errcode = object.getInt("code");
                    if (errcode == 0) {
                        String data = object.getString("data");

                        JSONObject jsonObj = new JSONObject(data);
                        // Created before the two getters run, so if isRatable is missing the
                        // record is still returned with only isFav set.
                        info = new AppDetail();
                        info.isFav = jsonObj.getBoolean("isFav");
                        info.isRatable = jsonObj.getBoolean("isRatable");
                    }
                }
            } catch (JSONException e) {
                StatisticsManager.recordEvent(9, resp.second);//统计协议错误
            }
        }
        return new MutablePair(resp.first, info);
    }

    /**
     * action = "softStatus"
     * params: {pkgId, aid}
     */
    @Override
    public final Object request(Object... params) {
        return super.request(params);
    }

    @Override
    public final String buildRequest(Object... params) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("action", "softStatus");
            JSONObject info = new JSONObject();
            // Unlike the detail request, any value here is sent under pkgId; a String is not
            // switched to packageName.
            info.put("pkgId", params[0]);
            info.put("aid", params[1]);
            ret.put("params", info);
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9, ret.toString());//统计协议错误
        }
        return ret.toString();
    }
}
