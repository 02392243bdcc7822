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
		JSONObject jsonUserData = jsonData.getJSONObject("data");
        info.userName = jsonUserData.getString("user_name");
        info.iconUrl = jsonUserData.getString("userIconUrl");
        info.email = jsonUserData.getString("user_email");
		// Only the value 1 counts as verified.
		info.emailVerified = jsonUserData.getInt("verify_email") == 1;
		info.mobileVerified = jsonUserData.getInt("verify_mobile") == 1;
        info.nickName = jsonUserData.getString("nickName");
        info.nyuan = jsonUserData.optDouble("nyuan", 0);
        info.bao = jsonUserData.optDouble("bao", 0);
        info.mobile = jsonUserData.getString("user_mobile");
        info.userId = jsonUserData.getInt("user_id");
        // Absent reads as 0, so false.
        info.modifyPasswordFrequency = jsonUserData.optInt("modify_password_frequency") != 0;
        // True when "email_multiUser" is 0 or absent.
        info.emailSingleUser = jsonUserData.optInt("email_multiUser") == 0;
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
