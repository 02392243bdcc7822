/*
 * Logs in with an external account. buildParams packs the external credentials into one JSON
 * string, which UserProtocolBase.buildRequest sends as the "code" parameter of "user_thirdLogin".
 * parseData turns the data object of a successful reply into an Account. needLogin is cleared in
 * the constructor.
 */
package unnamed;

import com.elraria.nmarket.config.Account;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLoginProtocol extends UserProtocolBase {

    public ThirdLoginProtocol() {
		super((byte) 0);
		needLogin = false;
	}

	@Override
    protected Object parseData(JSONObject jsonData) throws JSONException {
		Account account = new Account();
		// uid, user_name and userToken are all required; a missing one throws, and
		// UserProtocolBase then returns -10000 with no Account.
		JSONObject jsonDataData = jsonData.getJSONObject("data");
        account.userId = jsonDataData.getInt("uid");
        account.username = jsonDataData.getString("user_name");
        account.token = jsonDataData.getString("userToken");
		return account;
	}

	@Override
	public final Object request(Object... params) {
		return super.request(params);
	}

	@Override
	protected String getActionName() {
		return "thirdLogin";

	}

	@Override
    protected String buildParams(Object[] params) {
		String reqParams;
        JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("type", params[0]);
			jsonParams.put("oauthToken", params[1]);
			jsonParams.put("oauthTokenSecret", params[2]);

            // fall back to the external name when no external id is given
            if (StringUtils.isEmpty((String) params[3])) {
				// This writes into the caller's array, so afterwards params[3] holds the external
				// name.
				params[3] = params[4];
			}

            // The id is encrypted by RsaUtils with the embedded key string, and newlines are
            // stripped from the encoded result before it is stored.
            jsonParams.put("externalId", RsaUtils.encryptWithBase64Key((String) params[3],
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD3RhnCRV7E5+FW8CW0MJoVvjgsDkbE/aKD79IAl5UKrxGIQKhbLA4pPtlOj5tVrEvUfdmHMU4jHYxw8K+GbOtikz251aaoUawFeS95CvNiNe0wZ/4ozgGrjP+5HG59KYF474nPE0x5hAeFSg+32t23kytoSuGGN5LS9HN/agk3vQIDAQAB")
                    .replaceAll("\n", ""));
            jsonParams.put("externalName", params[4]);
            jsonParams.put("nickName", params[5]);
            if (params.length >= 7)
                jsonParams.put("externalAvatar", params[6]);
			reqParams = jsonParams.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// A null return makes the base class leave "code" out of the request.
			reqParams = null;
		}
		return reqParams;
	}
}
