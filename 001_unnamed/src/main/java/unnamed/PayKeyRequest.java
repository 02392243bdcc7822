/*
 * Queries the pay API, with action pay_payKey, for the pay keys of one type. It returns them as a
 * String array built from the reply's payKeys array.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询payKey
 */
public final class PayKeyRequest extends PayApiRequest {

    public PayKeyRequest(String type) {
        super(type);
    }

    @Override
    protected final Object parseData(JSONObject jsonresult) {
        final JSONArray payKeysJson = jsonresult.optJSONArray("payKeys");
        String[] payKeys;
        if (payKeysJson != null) {
            payKeys = new String[payKeysJson.length()];
            for (int i = 0, optLength = payKeysJson.length(); i < optLength; i++) {
                // opt returns the stored object as is, so any element that is not a String object
                // makes this cast throw ClassCastException.
                payKeys[i] = (String)payKeysJson.opt(i);
            }
        } else {
            // A reply without payKeys yields an empty array rather than null, so callers can
            // iterate without a check.
            payKeys = new String[0];
        }
        return payKeys;
    }

    @Override
    protected final void fillParams(JSONObject jsonobject)
            throws JSONException {
        jsonobject.put("type", args[0]);
    }

    @Override
    protected final String getAction() {
        return "pay_payKey";
    }

}
