/*
 * Builds the getBankInfo request body and turns its reply into a BankcardInfo. buildRequest sends
 * only the action and an empty params object. parseResponse expects a MutablePair with an Integer
 * status first and the body string second. It returns a new pair holding a result code and the
 * card, or null when no card was read.
 */
package unnamed;

import com.elraria.nmarket.entity.BankcardInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class BankInfoRequest extends ProtocolBase {

    public BankInfoRequest() {
        super(true);
    }

    @Override
    public final String buildRequest(Object... objectArr) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getBankInfo");
            // Params stays empty and objectArr is never read, so callers may pass no arguments.
            JSONObject params = new JSONObject();
            
            jsonObject.put("params", params);
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9,jsonObject.toString());
        }
        return jsonObject.toString();
    }

    @Override
    public final MutablePair parseResponse(Object result) {
        MutablePair pair = (MutablePair) result;
        int responseCode = 0;
        // Stays null unless the status is 200, the body is non-null, code is 0, and data is
        // present and not JSON null.
        BankcardInfo cardInfo = null; 
        if(200 == ((Integer) pair.first).intValue()) {
        
            try {
                if(pair.second != null) {
                    JSONObject jsonObject = new JSONObject((String)pair.second);
                    // The result code becomes 200 only after the body parses as JSON; a null body
                    // or a non-200 status leaves it at 0.
                    responseCode = ((Integer) pair.first).intValue();
                    int code = jsonObject.getInt("code");
                    if(code == 0 && !jsonObject.isNull("data")) {
                        JSONObject subJsonObj = jsonObject.getJSONObject("data");
                        cardInfo = new BankcardInfo();
                        cardInfo.bankName = subJsonObj.getString("bank_name");
                        cardInfo.cardNum = subJsonObj.getString("bank_card_id");
                        cardInfo.name = subJsonObj.getString("bank_account");
                        cardInfo.province = subJsonObj.getString("bank_province");
                        cardInfo.city = subJsonObj.getString("bank_city");
                        cardInfo.subBankName= subJsonObj.getString("bank_branch_name");
                        cardInfo.mobile = subJsonObj.getString("mobile");
                        
                    }
                }
            } catch (JSONException e) {
                // Any missing or mistyped field ends up here, so the result carries code 100. If
                // the failure happens after the card was created, the card is returned with only
                // some fields filled.
                responseCode = 100;
                StatisticsManager.recordEvent(9, pair.second);
            }
        }
        return new MutablePair(responseCode, cardInfo);
    }

}
