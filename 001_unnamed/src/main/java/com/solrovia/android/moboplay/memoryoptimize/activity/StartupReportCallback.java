package com.solrovia.android.moboplay.memoryoptimize.activity;

import com.solrovia.android.moboplay.http.HttpClient;
import com.solrovia.android.moboplay.util.log.Logger;

/**
 * The answer to the report of the changed startup items; nothing waits for it.
 */
class StartupReportCallback implements HttpClient.Callback {
	private final StartupOptimizeActivity activity;

	StartupReportCallback(StartupOptimizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		Logger.debug("startup", "report sent");
	}

	@Override
	public void onFailure(Exception error) {
		Logger.debug("startup", "report failed: " + error);
	}
}
