/*
 * Sends the "user_resetPassword" action with params[0] as newPassword; success carries no payload,
 * because parseData yields null.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResetPasswordProtocol extends UserProtocolBase {
	public ResetPasswordProtocol() {
		super((byte) 0);
	}

	@Override
	protected final Object parseData(JSONObject jsonData) {
		return null;
	}

	@Override
	protected final String getActionName() {
		return "resetPassword";
	}

	@Override
	protected final String buildParams(Object[] params) {
		// Returning null keeps the "code" field out of the request, so only the fillParams fields
		// are sent.
		return null;
	}

	@Override
    protected final void fillParams(JSONObject jsonParams, Object[] params) {
		try {
			jsonParams.put("newPassword", params[0]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
