/*
 * Fetches the app white list with "getWhiteList" and returns the HTTP status paired with a list of
 * AppBaseInfo, each holding one app's label and package name.
 */
package unnamed;

import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WhiteListProtocol extends ProtocolBase {
	public WhiteListProtocol() {
		super(true);
	}

	@Override
    public final MutablePair parseResponse(Object result) {
		MutablePair pairValue = (MutablePair) result;
		// The list is always returned, and it stays empty for a non-200 reply, a null body or a
		// non-zero code.
		List<AppBaseInfo> infos = new ArrayList<AppBaseInfo>();

        if (HttpStatus.SC_OK == (Integer) pairValue.first) {
			try {
                if (pairValue.second != null) {
                    JSONObject jsonResponse = new JSONObject((String) pairValue.second);
					if (jsonResponse.getInt("code") == 0) {
                        // data and its lists array are both required.
                        JSONArray jsonAppArray = jsonResponse.getJSONObject("data").getJSONArray("lists");

						for (int i = 0; i < jsonAppArray.length(); i++) {
                            // Every entry of lists must be a JSON object for this cast to succeed.
                            JSONObject jsonApkInfo = (JSONObject) jsonAppArray.get(i);
							AppBaseInfo info = new AppBaseInfo();

							info.apkName = jsonApkInfo.getString("label");
							info.packageName = jsonApkInfo.getString("package_name");

							// Entries are added one at a time, so an entry missing label or
							// package_name keeps the entries before it and drops the rest.
							infos.add(info);
						}
					}
				}
			} catch (JSONException e) {
                StatisticsManager.recordEvent(9, pairValue.second);
			}
		}
        return new MutablePair((Integer) pairValue.first, infos);
	}

	@Override
	public final Object request(Object... params) {
		return super.request(params);
	}

	@Override
    public final String buildRequest(Object... params) {
		JSONObject jsonParams = new JSONObject();

		try {
			jsonParams.put("action", "getWhiteList");
            // The request carries an empty params object.
            jsonParams.put("params", new JSONObject());
		} catch (JSONException e) {
            StatisticsManager.recordEvent(9, jsonParams.toString());
		}
		return jsonParams.toString();
	}
}
