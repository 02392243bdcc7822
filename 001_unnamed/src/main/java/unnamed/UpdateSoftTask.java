/*
 * Posts the update list built by StatisticsManager as one "ubcUpdateSoft" request, with the array
 * under params.updateSofts. The reply is ignored, and JSON errors are swallowed. A value that is
 * not a JSONArray throws an uncaught ClassCastException.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UpdateSoftTask implements Runnable {
	private final Object updateSofts;
	private final Context context;

	UpdateSoftTask(Object updateSofts, Context context) {
		this.updateSofts = updateSofts;
		this.context = context;
	}

	public final void run() {
		JSONObject request = new JSONObject();

		try {
			request.put("action", "ubcUpdateSoft");
			JSONObject params = new JSONObject();
			params.put("updateSofts", (JSONArray) updateSofts);
			request.put("params", params);

			MutablePair result = HttpCommunicator.create(context).request(
					request.toString(), true);
			if (result.second != null && !"".equals(result.second)) {
				// do nothing
			}
		} catch (JSONException ex) {

		}
	}
}
