/*
 * Builds a user-API request with action user_findPassword from two constructor arguments, sent as
 * pathway and user_name. It turns the reply into a two-element String array.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码请求
 */
public final class FindPasswordRequest extends UserApiRequest {

    public FindPasswordRequest(String pathway, String username) {
        super(pathway, username);
    }

    @Override
    protected final Object parseData(JSONObject jsonresult) {
        // Index 0 is captchaId and index 1 is mail. A missing key yields an empty string through
        // optString, so neither entry is null.
        final String[] resultArray = new String[] {
                jsonresult.optString("captchaId"),
                jsonresult.optString("mail")
        };
        return resultArray;
    }

    @Override
    protected final void fillParams(JSONObject jsonobject)
            throws JSONException {
        jsonobject.put("pathway", args[0]);
        jsonobject.put("user_name", args[1]);
    }

    @Override
    protected final String getAction() {
        return "user_findPassword";
    }

}
