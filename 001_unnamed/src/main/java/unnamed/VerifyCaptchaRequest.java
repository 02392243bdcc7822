/*
 * Sends a captcha and its captchaId to the user API with action user_verifyCaptcha to check it.
 * parseData returns null, so no reply data reaches the caller.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证验证码请求
 */
public final class VerifyCaptchaRequest extends UserApiRequest {

    public VerifyCaptchaRequest(String captchaId, String captcha) {
        super(captchaId, captcha);
    }

    @Override
    protected final Object parseData(JSONObject jsonresult) {
        return null;
    }

    @Override
    protected final void fillParams(JSONObject jsonobject)
            throws JSONException {
        jsonobject.put("captchaId", args[0]);
        jsonobject.put("captcha", args[1]);
    }

    @Override
    protected final String getAction() {
        return "user_verifyCaptcha";
    }

}
