/*
 * Asks the server for a splash image through action "splash" and returns its picUrl. Neither the
 * HTTP status nor the server code is checked: any non-null body is parsed. The url stays null when
 * the body, data or picUrl is missing.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class SplashProtocol extends ProtocolBase {

    public SplashProtocol(){
        super(true);
    }

    @Override
    public final MutablePair parseResponse(Object response) {
        MutablePair resp = (MutablePair) response;
        String dataPicUrl = null;

        try {
            if (resp.second != null) {
                JSONObject object = new JSONObject((String) resp.second);
                String data = object.getString("data");
                JSONObject jsonObj = new JSONObject(data);
                dataPicUrl = jsonObj.getString("picUrl");
            }
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9, resp.second);//统计协议错误
        }
        return new MutablePair(resp.first, dataPicUrl);
    }

    /**
     * action = "splash"
     * params: ""
     */
    @Override
    public final Object request(Object... params) {
        return super.request(params);
    }

    @Override
    public final String buildRequest(Object... params) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("action", "splash");
            // params is sent as an empty string rather than an object, and the arguments given to
            // buildRequest are ignored.
            ret.put("params", "");
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9, ret.toString());//统计协议错误
        }
        return ret.toString();
    }
}
