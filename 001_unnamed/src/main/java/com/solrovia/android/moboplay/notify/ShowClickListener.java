package com.solrovia.android.moboplay.notify;

import android.view.View;

import com.solrovia.android.moboplay.common.UrlHandler;

/**
 * The bubble's show button: opens the message and takes the bubble away.
 */
final class ShowClickListener implements View.OnClickListener {
	private final BubbleView bubble;
	private final MessageBean message;

	ShowClickListener(BubbleView bubble, MessageBean message) {
		this.bubble = bubble;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		bubble.removeFromWindow();
		NotifyManager.getInstance().markRead(bubble.context, message.id);
		UrlHandler.handleUrl(bubble.context, message.url, true);
	}
}
