/*
 * Posts one "ubcSearchSoftWord" request whose params is the supplied JSONObject, on whichever
 * thread runs the task. The reply is ignored, and JSON errors are swallowed. A params that is not
 * a JSONObject throws an uncaught ClassCastException.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

final class SearchSoftWordTask implements Runnable {
	private final Object params;
	private final Context context;

	SearchSoftWordTask(Object params, Context context) {
		this.params = params;
		this.context = context;
	}

	public final void run() {
		JSONObject request = new JSONObject();

		try {
			request.put("action", "ubcSearchSoftWord");
			request.put("params", (JSONObject) params);

			MutablePair result = HttpCommunicator.create(context).request(
					request.toString(), true);

			if (result.second != null && !"".equals(result.second)) {
				// do nothing
			}
		} catch (JSONException ex) {

		}
	}
}
