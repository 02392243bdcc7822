package com.solrovia.android.moboplay.notify;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Takes the bubble away when its time is up.
 */
final class DismissHandler extends Handler {
	private final BubbleView bubble;

	DismissHandler(BubbleView bubble) {
		super(Looper.getMainLooper());
		this.bubble = bubble;
	}

	@Override
	public void handleMessage(Message msg) {
		bubble.removeFromWindow();
	}
}
