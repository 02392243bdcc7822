/*
 * Asks the pay API, with action pay_nbaocaptchaResent, to send again the payment captcha with the
 * given captchaId. parseData returns null, so no reply data reaches the caller.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重新发送支付验证码
 */
public final class ResendPayCaptchaRequest extends PayApiRequest {

    public ResendPayCaptchaRequest(String captchaId) {
        super(captchaId);
    }

    @Override
    protected final Object parseData(JSONObject jsonresult) {
        return null;
    }

    @Override
    protected final void fillParams(JSONObject jsonobject)
            throws JSONException {
        jsonobject.put("captchaId", args[0]);
    }

    @Override
    protected final String getAction() {
        return "pay_nbaocaptchaResent";
    }

}
