/*
 * Reuses the ProtocolActivateInfo request flow under action "resendActivateCaptcha", sending only
 * the captcha id taken from params[0].
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ResendActivateCaptchaProtocol extends ProtocolActivateInfo {

    /**
     * Not final, unlike fillParams, so a subclass may still change the action name.
     */
    @Override
    protected String getActionName() {
        return "resendActivateCaptcha";
    }

    /*
     * 参数结构{captchaId}
     */
    @Override
    protected final void fillParams(JSONObject info, Object[] params) {
        try {
            info.put("captchaId", params[0]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final String buildParams(Object[] params) {
        return null;
    }

}
