/*
 * Handles a link intent by reading its url query parameter and, when present, starting the
 * download task service before handing the url to UrlHandler; errors from those two calls are only
 * printed, and the activity finishes in onCreate without showing a screen.
 */
package com.solrovia.android.moboplay.jump;

import android.content.Intent;
import android.os.Bundle;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.UrlHandler;
import com.solrovia.moboplay.download.flow.DownloadTaskService;

public class JumpActivity extends NdAnalyticsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		if (i != null && i.getData() != null) {
			String url = i.getData().getQueryParameter("url");
			if (url != null) {
				try {
					DownloadTaskService.start(getApplicationContext());
					UrlHandler.handleUrl(this, url, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		finish();
	}
}
