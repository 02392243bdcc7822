/*
 * Sends a "modifyInfoDo" user request carrying t, a captcha id, the captcha answer and the new
 * value; it returns no parsed data, because parseData always yields null.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ModifyInfoProtocol extends UserProtocolBase {

	public ModifyInfoProtocol() {
		super((byte) 0);
	}

	@Override
	protected final Object parseData(JSONObject data){
		return null;
	}


	@Override
	protected final String getActionName() {
		return "modifyInfoDo";
	}

	@Override
	protected final void fillParams(JSONObject object, Object[] params) {
		// 参数: {t, captchaId, captcha, newValue}
		try {
			object.put("t", params[0]);
			object.put("captchaId", params[1]);
			object.put("captcha", params[2]);
			object.put("newValue", params[3]);
		} catch (JSONException e) {
			// A JSONException is only printed; any later keys stay unset and the request is still
			// built.
			e.printStackTrace();
		}
	}

	@Override
	protected final String buildParams(Object[] params) {
		return null;
	}
}
