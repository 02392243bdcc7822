/*
 * Base for the user-account requests. It sends each request through the client registered as
 * "user_commuicator", prefixes the subclass action with "user_", and turns every reply into a pair
 * of a result code and a payload. Subclasses supply the action name, an optional encoded "code"
 * string through buildParams, extra fields through fillParams, and response parsing through
 * parseData, which runs only when the server code is 0. Callers test the first element against 200
 * for success.
 */
package unnamed;

import android.text.TextUtils;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserProtocolBase extends ProtocolBase {
	private UserProtocolBase() {
		super(true);
	}

	/**
	 * The byte argument is ignored; construction always goes through the private constructor and
	 * super(true).
	 */
	public UserProtocolBase(byte b) {
		this();
	}

	@Override
	protected final ApiClient createCommunicator() {
		return ApiClientRegistry.getInstance(context).getClient("user_commuicator");
	}

	@Override
    public final MutablePair parseResponse(Object result) {
		MutablePair value = (MutablePair) result;
        AppLogger.logDebug("ProtocolUserBase", "parseResponse: " + value.first);

		Object pairValue = null;
		int retCode = 0;

		// Example results: HTTP 200 with code 0 gives (200, the parseData result); code 5 gives
		// (5, msg); an unparseable body gives (-10000, null); HTTP 404 gives (404, the
		// connect-error string); HTTP 403 gives (403, null).
		int apiRetCode = (Integer) value.first;

        if (HttpStatus.SC_OK == apiRetCode) {
			try {
                JSONObject jsonResponse = new JSONObject((String) value.second);

				retCode = jsonResponse.getInt("code");

				if (retCode == 0) {
					// Code 0 is replaced by the HTTP status, so success is reported as 200 rather
					// than 0.
					retCode = apiRetCode;
					pairValue = parseData(jsonResponse);
                } else {
                    // optString gives an empty string when msg is missing.
                    pairValue = jsonResponse.optString("msg");
                    // the server no longer accepts the current session
                    if (retCode == -4002) {
                        // The session is expired only while the app reports a logged-in user, so a
                        // -4002 after logout changes nothing further.
                        if (ElrariaMarketApp.getInstance().isLoggedIn()) {
                            AppLogger.logError("ProtocolUserBase", "---session is invalid---");
                            UserSession.getInstance().expire();
                        }
                    }
				}
			} catch (JSONException e) {
                // A JSONException thrown from a subclass's parseData also lands here, so a missing
                // field yields (-10000, null).
                pairValue = null;
                StatisticsManager.recordEvent(9, value.second);
                // marks a response that could not be parsed
                retCode = -10000;
			}
        } else if (HttpStatus.SC_INTERNAL_SERVER_ERROR == apiRetCode || HttpStatus.SC_NOT_FOUND == apiRetCode) {
            retCode = apiRetCode;
            pairValue = context.getString(R.string.nduo_connect_server_error);
        } else {
            retCode = apiRetCode;
        }
		return new MutablePair(retCode, pairValue);
	}

	protected abstract Object parseData(JSONObject jsonData) throws JSONException;

    protected abstract String getActionName();

	@Override
    public final String buildRequest(Object... params) {
        JSONObject jsonRequest = new JSONObject();
		try {
			// "thirdLogin", for example, is sent as "user_thirdLogin".
			jsonRequest.put("action", "user_" + getActionName());
            JSONObject reqParams = new JSONObject();
            String encryptCode = buildParams(params);
            // A null or empty buildParams result leaves "code" out.
            if (!TextUtils.isEmpty(encryptCode)) {
                reqParams.put("code", encryptCode);
            }
            // fillParams runs after "code" is set and writes into the same params object, so a
            // subclass can add fields beside "code" or overwrite it.
            fillParams(reqParams, params);
			jsonRequest.put("params", reqParams);
		} catch (JSONException e) {
			VolleyLog.logError("jason ProtocolExcellentGame- > error %s", jsonRequest.toString());
            StatisticsManager.recordEvent(9, jsonRequest.toString());
		}
		// On a JSONException, the partly built request is still returned.
		String request = jsonRequest.toString();
		AppLogger.logDebug("ProtocolUserBase", "generateRequest: " + getActionName());
		return request;
	}

    protected void fillParams(JSONObject reqParams, Object[] params) {
	}

    protected abstract String buildParams(Object[] params);
}
