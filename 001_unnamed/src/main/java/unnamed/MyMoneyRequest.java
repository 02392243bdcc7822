/*
 * Sends the getMyMoney action with empty params and reads the reply's data object into one
 * StatSummary, paired with the status.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class MyMoneyRequest extends ProtocolBase {
	public MyMoneyRequest() {
		super(true);
	}

	/**
	 * The summary stays null on a non-200 status, on a null body, or on a parse failure, which
	 * also sets the status to 100. The field names do not match the keys: sum holds balance, min
	 * holds lastday_money, max holds total_money, variance holds lastmonth_money, total holds
	 * last_settle_date, minIndex holds slaveCount and maxIndex holds remainCount. A missing key
	 * does not throw: optDouble gives NaN and optInt gives 0.
	 */
	@Override
	public final MutablePair parseResponse(Object response) {
		MutablePair result = (MutablePair) response;
		StatSummary summary = null;
		int status = ((Integer) result.first).intValue();
		if (200 == ((Integer) result.first).intValue()) {
			try {
				if (result.second == null)
					return new MutablePair(Integer.valueOf(status), summary);
				JSONObject body = new JSONObject((String) result.second);
				JSONObject data = body.getJSONObject("data");
				if (data != null) {
					summary = new StatSummary();
					summary.sum = data.optDouble("balance");
					summary.min = data.optDouble("lastday_money");
					summary.max = data.optDouble("total_money");
					summary.count = data.optInt("installNum");
					summary.variance = data.optDouble("lastmonth_money");
					summary.total = data.optInt("last_settle_date");
					summary.minIndex = data.optInt("slaveCount");
					summary.maxIndex = data.optInt("remainCount");
				}
			} catch (JSONException e) {
				status = 100;
				StatisticsManager.recordEvent(9, result.second);
			}
		}
		return new MutablePair(Integer.valueOf(status), summary);
	}

	@Override
	public final String buildRequest(Object... params) {
		JSONObject request = new JSONObject();
		try {
			request.put("action", "getMyMoney");
			request.put("params", new JSONObject());
		} catch (JSONException e) {
			StatisticsManager.recordEvent(9, request.toString());
		}
		return request.toString();
	}
}
