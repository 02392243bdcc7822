/*
 * Logs an analytics event on creation and opens the lucky window through LuckyWindowHelper.start.
 * It sets no layout of its own, and onDestroy only defers to the base class.
 */
package com.solrovia.android.moboplay.googleplay.util;

import android.os.Bundle;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.googleplay.lucky.LuckyWindowHelper;

public class GooglePlaySkipActivity extends NdAnalyticsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EventLogger.logEvent(PandaSpace.appContext, 2009988);
		
		LuckyWindowHelper.start(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
