/*
 * Sends "user_verifyActivateCaptcha" with captchaId from params[0] and captcha from params[1];
 * success carries no payload. The class stays open for VerifyModifyCaptchaProtocol, which changes
 * only the action name.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyActivateCaptchaProtocol extends UserProtocolBase {
	public VerifyActivateCaptchaProtocol() {
		super((byte) 0);
	}

	@Override
	protected final Object parseData(JSONObject jsonData) {
		return null;
	}

	@Override
	protected String getActionName() {
		return "verifyActivateCaptcha";
	}

	@Override
    protected final String buildParams(Object[] params) {
		return null;
	}
	
	@Override
    protected final void fillParams(JSONObject jsonParams, Object[] params) {
		try {
			jsonParams.put("captchaId", params[0]);
			jsonParams.put("captcha", params[1]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
