/*
 * Submits bank card details under action "setBankInfo" and reports success by returning an empty
 * BankcardInfo. buildRequest maps eight fields of the BankcardInfo in params[0] to the server's
 * key names. parseResponse returns the status 0, 200 or 100, with that object or null.
 */
package unnamed;

import com.elraria.nmarket.entity.BankcardInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetBankInfoProtocol extends ProtocolBase {

    public SetBankInfoProtocol(){
        super(true);
    }

    @Override
    public final MutablePair parseResponse(Object response) {
        // Stays 0 unless the reply is HTTP 200 with a body, and becomes 100 after a parse error.
        int httpCode = 0;
        BankcardInfo info = null;
        MutablePair resp = (MutablePair) response;
        if (200 == (Integer) resp.first) {

            try {
                if (resp.second != null) {
                    JSONObject object = new JSONObject((String) resp.second);
                    httpCode = (Integer) resp.first;
                    int errcode = object.getInt("code");
                    if (errcode == 0) {
                        // A new, unfilled object marks success on server code 0; none of its
                        // fields come from the reply.
                        info = new BankcardInfo();
                    }
                }
            } catch (JSONException e) {
                httpCode = 100;
                StatisticsManager.recordEvent(9, resp.second);//统计协议错误
            }
        }
        return new MutablePair(httpCode, info);
    }

    /**
     * action = "setBankInfo"
     * params: {BankcardInfo}
     */
    @Override
    public final Object request(Object... params) {
        return super.request(params);
    }

    @Override
    public final String buildRequest(Object... params) {
        JSONObject ret = new JSONObject();
        try {
            // The cast throws ClassCastException for anything other than a BankcardInfo, and that
            // exception is not caught here.
            BankcardInfo info = (BankcardInfo) params[0];
            ret.put("action", "setBankInfo");

            JSONObject object = new JSONObject();
            // The account holder's name field is sent under the key bank_account.
            object.put("bank_account", info.name);
            object.put("bank_name", info.bankName);
            object.put("bank_card_id", info.cardNum);
            object.put("bank_province", info.province);
            object.put("bank_city", info.city);
            object.put("bank_branch_name", info.subBankName);
            object.put("mobile", info.mobile);
            object.put("id_card", info.idCard);
            ret.put("params", object);
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9, ret.toString());//统计协议错误
        }
        return ret.toString();
    }
}
