/*
 * Requests "user_userCenter" without a code parameter and copies the profile in data into an
 * ApkStatusInfo.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserCenterProtocol extends UserProtocolBase {
	public UserCenterProtocol() {
		super((byte) 0);
	}

	@Override
	protected final Object parseData(JSONObject jsonData) throws JSONException {
		ApkStatusInfo info = new ApkStatusInfo();
		// user_name, userIconUrl, user_email, verify_email, verify_mobile, nickName, user_mobile
		// and user_id are required; any missing key aborts the parse with -10000.
		JSONObject jsonUserData = jsonData.getJSONObject("data");
        info.labelA = jsonUserData.getString("user_name");
        info.urlA = jsonUserData.getString("userIconUrl");
        info.pathA = jsonUserData.getString("user_email");
		// Only the value 1 counts; 0 or 2 both give false.
		info.doneA = jsonUserData.getInt("verify_email") == 1;
		info.doneB = jsonUserData.getInt("verify_mobile") == 1;
        info.labelB = jsonUserData.getString("nickName");
        // A missing nyuan or bao reads as 0.
        info.progressA = jsonUserData.optDouble("nyuan", 0);
        info.progressB = jsonUserData.optDouble("bao", 0);
        info.pathB = jsonUserData.getString("user_mobile");
        info.countA = jsonUserData.getInt("user_id");
        // A missing modify_password_frequency reads as 0, giving false; a missing email_multiUser
        // also reads as 0, so validA becomes true.
        info.pausedA = jsonUserData.optInt("modify_password_frequency") != 0;
        info.validA = jsonUserData.optInt("email_multiUser") == 0;
		return info;
	}

	@Override
	protected final String getActionName() {
		return "userCenter";
	}

	@Override
    protected final String buildParams(Object[] params) {
		return null;
	}
}
