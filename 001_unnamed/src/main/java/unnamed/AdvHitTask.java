/*
 * Sends one ad-hit record to the server on whichever thread runs it. The stored params object is
 * wrapped in a JSON request under an action name and posted through HttpCommunicator, and the
 * reply decides what is kept in the "hitAdvData" preference.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

final class AdvHitTask implements Runnable {
	private final Object params;
	private final Context context;

	AdvHitTask(Object params, Context context) {
		this.params = params;
		this.context = context;
	}

	public final void run() {
		JSONObject request = new JSONObject();

		try {
			request.put("action", "ubcHitAdv");
			// params must be a JSONObject; any other type throws ClassCastException, which the
			// catch below does not handle.
			request.put("params", (JSONObject) params);

			MutablePair result = HttpCommunicator.create(context).request(
					request.toString(), true);

			MutablePair original = result;
			// A non-empty reply is parsed. Code 0 clears "hitAdvData", and any other code stores
			// result.toString() there. An unparsable reply or a missing "code" raises
			// JSONException, which is swallowed and leaves the preference unchanged.
			if (result.second != null && !"".equals(result.second)) {
				JSONObject resultObj = new JSONObject((String) result.second);
				int code = resultObj.getInt("code");

				if (code == 0) {
					StatisticsManager.putPrefString("hitAdvData", "");
				} else {
					StatisticsManager.putPrefString("hitAdvData",
							original.toString());
				}
			}
		} catch (JSONException ex) {

		}
	}
}
