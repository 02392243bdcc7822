package com.solrovia.android.moboplay.main;

import com.solrovia.android.moboplay.PandaSpace;

/**
 * After the agreement: the main view comes up, or the program leaves when it was declined.
 */
final class AgreementCallback implements AgreementPage.Callback {
	private final MainActivity activity;

	AgreementCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinished(AgreementPage page, boolean agreed) {
		if (agreed) {
			activity.initMainView();
			activity.onViewReady();
		} else {
			PandaSpace.exitActivity(activity);
		}
	}
}
