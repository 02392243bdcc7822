/*
 * Asks getMyMarketInfo with empty params and builds a PocketMarketInfo from the data object. The
 * info is created only when the status is 200 and data carries a non-null shorturl; otherwise it
 * is null. The code is the status, or 100 after a JSON error.
 */
package unnamed;

import com.elraria.nmarket.entity.PocketMarketInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class MyMarketInfoApi extends ProtocolBase {

    public MyMarketInfoApi() {
        super(true);
    }

    @Override
    public MutablePair parseResponse(Object response) {
        MutablePair res = (MutablePair) response;
        int code = (Integer) res.first;
        PocketMarketInfo pms = null;

        if (200 == (Integer) res.first) {
            try {
                if (null != res.second) {
                    JSONObject json = new JSONObject((String) res.second);
                    // getJSONObject throws when data is missing, so such a reply is reported as
                    // code 100 with a null result.
                    JSONObject obj = json.getJSONObject("data");
                    if (null != obj && !obj.isNull("shorturl")) {
                        pms = new PocketMarketInfo();
                        pms.url = obj.getString("shorturl");
                        // qr is required once shorturl is present. Without it, the object is
                        // returned with only url set, alongside code 100.
                        pms.qrImgUrl = obj.getString("qr");
                        // Both flags default to false when absent.
                        pms.isCanSlave = obj.optBoolean("isCanSlave", false);
                        pms.isPacked = obj.optBoolean("isPacked", false);//判断是否打包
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
            json.put("action", "getMyMarketInfo");
            JSONObject obj = new JSONObject();
            json.put("params", obj);
        } catch (JSONException je) {
            StatisticsManager.recordEvent(9, json.toString());
        }

        return json.toString();
    }

}
