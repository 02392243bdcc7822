package com.solrovia.android.moboplay.main;

/**
 * After the start page: the main view is ready.
 */
final class DismissHandler implements AgreementPage.Callback {
	private final MainActivity activity;

	DismissHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinished(AgreementPage page, boolean agreed) {
		if (!activity.isFinishing()) {
			activity.initMainView();
			activity.onViewReady();
		}
	}
}
