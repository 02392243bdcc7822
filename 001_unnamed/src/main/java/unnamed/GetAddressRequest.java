package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetAddressRequest extends ProtocolBase {

	public GetAddressRequest() {
		super(true);
	}

	/**
	 * Returns (status, hint). A non-200 status or a null body gives (0, null). Code other than 0
	 * gives (200, null). Malformed JSON, or a missing name, mobile or address, gives (100, null).
	 */
	public final MutablePair parseResponse(Object paramObject) {

		MutablePair objPair = (MutablePair) paramObject;
		int intNetworkError = 0;
		KeyValueHint keyValHint = null;
		if (200 == ((Integer) objPair.first).intValue()) {

			// 解析JSON数据
			try {
				if (objPair.second != null) {
					JSONObject jsonObj = new JSONObject((String) objPair.second);
					intNetworkError = ((Integer) objPair.first).intValue();
					if (jsonObj.getInt("code") == 0) {
						keyValHint = new KeyValueHint();
						JSONObject jsonObjError = jsonObj.getJSONObject("data");
						// Mapping: key=name, value=mobile, unit=address, hint=qq, where qq
						// defaults to "".
						keyValHint.key = jsonObjError.getString("name");
						keyValHint.value = jsonObjError.getString("mobile");
						keyValHint.unit = jsonObjError.getString("address");
						keyValHint.hint = jsonObjError.optString("qq", "");
					}
				}
			} catch (JSONException e) {
				intNetworkError = 100;
				StatisticsManager.recordEvent(9, objPair.second);
			}
		}
		return new MutablePair(Integer.valueOf(intNetworkError), keyValHint);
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
