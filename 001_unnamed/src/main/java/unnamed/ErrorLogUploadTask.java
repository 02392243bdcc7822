/*
 * Uploads the crash log gathered under the "errorlog" preference as a "sysLog" request. The
 * request carries the saved log time window, the current session cookie and a model:device:product
 * string. The log and its timestamps are cleared once the server returns any non-empty reply.
 * StatisticsManager.connect schedules this task only after it has stored a cookie.
 */
package unnamed;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

final class ErrorLogUploadTask implements Runnable {
	public final void run() {
		String mLog = StatisticsManager.getPrefString("errorlog");

		// Nothing is sent when no log is stored, because getPrefString returns "" for a missing
		// key.
		if (mLog != null && !mLog.equals("")) {
			// Both times are seconds values written by recordEvent case 9, and they are 0 if never
			// set.
			long startlogtime = StatisticsManager.getPrefLong("starttimelog");
			long endlogtime = StatisticsManager.getPrefLong("endtimelog");
			JSONObject clientLogRequest = new JSONObject();

			try {
				clientLogRequest.put("action", "sysLog");
				JSONObject params = new JSONObject();
				params.put("cookie", StatisticsManager.cookie);
				params.put("level", "error");
				params.put("tags", "debug");
				params.put("content", mLog);
				params.put("startTime", startlogtime);
				params.put("endTime", endlogtime);
				params.put("device",
						Build.MODEL + ":" + Build.DEVICE
								+ ":" + Build.PRODUCT);
				clientLogRequest.put("params", params);

				VolleyLog.logDebug("Request params : %s",
						clientLogRequest.toString());

				MutablePair result = HttpCommunicator.create(
						StatisticsManager.appContext).request(
						clientLogRequest.toString(), true);

				// the log was delivered, clear it
				if(result.second != null && !"".equals(result.second)){
					// Clears all five log keys, so the next recordEvent(9) starts a new text and a
					// new time window. An empty reply leaves everything in place for the next
					// connect to retry.
					StatisticsManager.putPrefString("errorlog", null);
					StatisticsManager.putPrefLong("starttimelog", 0);
					StatisticsManager.putPrefLong("endtimelog", 0);
					StatisticsManager.putPrefLong("logEndTime", 0);
					StatisticsManager.putPrefLong("logStartTime", 0);
				}
				
			} catch (JSONException ex) {
			}
		}
	}
}
