/*
 * Asks the pay API, with action pay_nbaocaptcha, to create a captcha for a payment of the given
 * amount by uid. The amount is sent boxed as an Integer. The reply becomes a String array.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建验证码请求
 */
public final class PayCaptchaRequest extends PayApiRequest {

    public PayCaptchaRequest(String uid, int amount) {
        super(uid, Integer.valueOf(amount));
    }

    @Override
    protected final Object parseData(JSONObject jsonresult) {
        String pathway = jsonresult.optString("pathway");
        // Order is captchaId, pathway, mail, which differs from FindPasswordRequest's two-element
        // captchaId, mail. Missing keys give empty strings.
        final String[] resultArray = new String[] {
                jsonresult.optString("captchaId"),
                pathway,
                jsonresult.optString("mail")
        };
        return resultArray;
    }

    @Override
    protected final void fillParams(JSONObject jsonobject)
            throws JSONException {
        jsonobject.put("uid", args[0]);
        jsonobject.put("amount", args[1]);
    }

    @Override
    protected final String getAction() {
        return "pay_nbaocaptcha";
    }

}
