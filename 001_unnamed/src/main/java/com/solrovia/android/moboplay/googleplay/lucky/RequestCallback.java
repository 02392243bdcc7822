package com.solrovia.android.moboplay.googleplay.lucky;

import com.solrovia.android.moboplay.googleplay.card.LuckyCardInfo;
import com.solrovia.android.moboplay.googleplay.card.LuckyCardRequest;

/**
 * The card's answer: its view is built, or the error layout shows; retry is possible again.
 */
final class RequestCallback implements LuckyCardRequest.Callback {
	private final LuckyWindwCardViwe view;

	RequestCallback(LuckyWindwCardViwe view) {
		this.view = view;
	}

	@Override
	public void onResult(LuckyCardInfo info) {
		view.mTryAgainBtn.setEnabled(true);
		view.mCardInfo = info;
		view.loadCard(info);
	}

	@Override
	public void onFailed() {
		view.mTryAgainBtn.setEnabled(true);
		view.mStatus = 3;
		view.showErrorView();
	}
}
