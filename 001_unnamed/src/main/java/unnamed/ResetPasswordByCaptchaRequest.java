/*
 * Checks a captcha and sets a new password through the user API with action
 * user_resetPasswordByCaptcha. It sends captchaId, captcha and newPassword in constructor order.
 * parseData returns null, so no reply data reaches the caller.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证验证码并重设密码请求
 */
public final class ResetPasswordByCaptchaRequest extends
        UserApiRequest {

    public ResetPasswordByCaptchaRequest(String captchaId, String captcha, String newPassword) {
        super(captchaId, captcha, newPassword);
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
        jsonobject.put("newPassword", args[2]);
    }

    @Override
    protected final String getAction() {
        return "user_resetPasswordByCaptcha";
    }

}
