/*
 * Extends the third-party login request as "user_thirdRegister" by adding username from params[7]
 * and password from params[8], so callers must pass nine entries.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThirdRegisterProtocol extends ThirdLoginProtocol {
    public ThirdRegisterProtocol() {
		needLogin = false;
	}
	
	@Override
	protected final String getActionName() {
		return "thirdRegister";
	}

	@Override
    protected final String buildParams(Object[] params) {
		String reqParams;
		// The login JSON is parsed again so that both sets of fields travel in the one "code"
		// string.
		reqParams = super.buildParams(params);

		try {
			JSONObject packetData = new JSONObject(reqParams);

			packetData.put("username", params[7]);
			packetData.put("password", params[8]);

			reqParams = packetData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			reqParams = null;
		}
		return reqParams;
	}
}
