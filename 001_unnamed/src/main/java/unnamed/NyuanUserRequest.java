/*
 * Asks the pay API for one user's balance with action nyuan_user, sending uid. It returns the
 * reply's amount boxed as a Double.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询用户余额请求
 */
public final class NyuanUserRequest extends PayApiRequest {

    public NyuanUserRequest(String uid) {
        super(uid);
    }

    @Override
    protected final Object parseData(JSONObject jsonresult) {
        // optDouble returns NaN when amount is missing or not numeric, so callers should expect
        // NaN rather than an exception.
        final double amount = jsonresult.optDouble("amount");
        return amount;
    }

    @Override
    protected final void fillParams(JSONObject jsonobject)
            throws JSONException {
        jsonobject.put("uid", args[0]);
    }

    @Override
    protected final String getAction() {
        return "nyuan_user";
    }

}
