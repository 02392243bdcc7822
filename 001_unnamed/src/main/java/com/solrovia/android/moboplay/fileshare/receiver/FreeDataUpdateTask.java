package com.solrovia.android.moboplay.fileshare.receiver;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.elraria.nmarket.R;

/**
 * Shows one step of the received size on the main thread, the size after the label in colour.
 */
final class FreeDataUpdateTask implements Runnable {
	private final ReceiverDownloadActivity activity;
	private final String text;
	private final String label;

	FreeDataUpdateTask(ReceiverDownloadActivity activity, String text, String label) {
		this.activity = activity;
		this.text = text;
		this.label = label;
	}

	static CharSequence highlight(Context context, String text, String label) {
		SpannableString span = new SpannableString(text);
		if (label != null && text.startsWith(label)) {
			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fileshare_bt_down_text)),
					label.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;
	}

	@Override
	public void run() {
		activity.hasFreeTextView.setText(highlight(activity, text, label));
	}
}
