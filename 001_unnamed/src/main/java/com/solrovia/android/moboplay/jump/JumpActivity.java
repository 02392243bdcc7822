package com.solrovia.android.moboplay.jump;

import android.content.Intent;
import android.os.Bundle;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.UrlLauncher;
import com.solrovia.moboplay.download.flow.DownloadTaskService;

public class JumpActivity extends NdAnalyticsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		if (i != null) {
			String url = i.getData().getQueryParameter("url");
			if (url != null) {
				try {
					DownloadTaskService.start(getApplicationContext());
					UrlLauncher.open(this, url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		finish();
	}
}
