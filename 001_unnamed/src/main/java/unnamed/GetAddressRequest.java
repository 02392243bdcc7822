/*
 * Builds the getMyAddress command and turns its response into a (status, KeyValueHint) pair
 * holding the name, mobile, address and qq of the stored address.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetAddressRequest extends ProtocolBase {

	public GetAddressRequest() {
		super(true);
	}

	public final MutablePair parseResponse(Object response) {

		MutablePair result = (MutablePair) response;
		// status stays 0 for a non-200 reply or a null body; it becomes 200 once the body parses,
		// and 100 on malformed JSON.
		int status = 0;
		KeyValueHint address = null;
		if (200 == ((Integer) result.first).intValue()) {

			// 解析JSON数据
			try {
				if (result.second != null) {
					JSONObject body = new JSONObject((String) result.second);
					status = ((Integer) result.first).intValue();
					if (body.getInt("code") == 0) {
						address = new KeyValueHint();
						JSONObject data = body.getJSONObject("data");
						address.key = data.getString("name");
						address.value = data.getString("mobile");
						address.unit = data.getString("address");
						// qq is optional and defaults to an empty string; a missing name, mobile
						// or address throws and yields status 100 with address partly filled.
						address.hint = data.optString("qq", "");
					}
				}
			} catch (JSONException e) {
				status = 100;
				StatisticsManager.recordEvent(9, result.second);
			}
		}
		return new MutablePair(Integer.valueOf(status), address);
	}

	public final String buildRequest(Object... args) {
		JSONObject json = new JSONObject();

		try {
			json.put("action", "getMyAddress");
			json.put("params", new JSONObject());
		} catch (JSONException e) {
			StatisticsManager.recordEvent(9, json.toString());
		}

		return json.toString();
	}

}
