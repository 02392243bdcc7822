/*
 * Requests "user_userExtraInfo" and maps data into a UserProfile, including one ThirdAccount for
 * each entry of the externals array.
 */
package unnamed;

import com.elraria.nmarket.entity.ThirdAccount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserExtraInfoProtocol extends UserProtocolBase {
	public UserExtraInfoProtocol() {
		super((byte) 0);
	}

	@Override
    protected final Object parseData(JSONObject jsonData) throws JSONException {
		UserProfile info = new UserProfile();
        JSONObject jsonRegisterInfo = jsonData.getJSONObject("data");
        info.nickname = jsonRegisterInfo.getString("userIconUrl");
        info.token = jsonRegisterInfo.getString("nickName");
        // user_email and user_mobile are optional and become empty strings when absent.
        info.email = jsonRegisterInfo.optString("user_email");
        info.phone = jsonRegisterInfo.optString("user_mobile");
		// hasNbao must be exactly 1; an absent value counts as 0 and gives false.
		info.verified = jsonRegisterInfo.optInt("hasNbao", 0) == 1;

		List<ThirdAccount> accounts = new ArrayList<ThirdAccount>();
        // externals must be present, or the whole parse fails.
        JSONArray accountsArray = jsonRegisterInfo.getJSONArray("externals");
		if (accountsArray != null){
			for (int i = 0; i < accountsArray.length(); i++){
				// Each entry needs type, oauthToken, oauthTokenSecret, externalName, nickName and
				// external_id; one incomplete entry fails the whole parse, and UserProtocolBase
				// then returns -10000 without a profile.
				JSONObject jsonObject = accountsArray.getJSONObject(i);

				ThirdAccount tempAccount = new ThirdAccount();
				tempAccount.type = jsonObject.getInt("type");
				tempAccount.oauthToken = jsonObject.getString("oauthToken");
				tempAccount.oauthTokenSecret = jsonObject.getString("oauthTokenSecret");
				tempAccount.account = jsonObject.getString("externalName");
				tempAccount.nickName = jsonObject.getString("nickName");
				tempAccount.uid = jsonObject.getString("external_id");
				
				accounts.add(tempAccount);
			}
		}
		// The accounts keep the server's order; an empty array yields an empty list.
		info.accounts = accounts;
		
		return info;
	}

	@Override
	protected final String getActionName() {
		return "userExtraInfo";
	}

	@Override
    protected final String buildParams(Object[] params) {
		return null;
	}
}
