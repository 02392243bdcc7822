/*
 * Posts one "ubcHitSpecial" request whose params object holds only the given spId, on whichever
 * thread runs the task. The reply is ignored, and JSON errors are swallowed.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

final class HitSpecialTask implements Runnable {
	private final Object spId;
	private final Context context;

	HitSpecialTask(Object spId, Context context) {
		this.spId = spId;
		this.context = context;
	}

	public final void run() {
		JSONObject request = new JSONObject();

		try {
			request.put("action", "ubcHitSpecial");
			JSONObject params = new JSONObject();
			// spId is put as-is. JSONObject.put with a null value removes the key, so a null spId
			// sends empty params.
			params.put("spId", spId);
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
