package com.solrovia.android.moboplay.topic.activity;

import android.content.Intent;
import android.view.View;

import com.elraria.nmarket.R;

/**
 * Shares the topic: its title and its address.
 */
final class ShareClickListener implements View.OnClickListener {
	private final TopicDetailListActivity activity;

	ShareClickListener(TopicDetailListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String title = activity.topic != null ? activity.topic.title : "";
		String url = activity.topic != null && activity.topic.url != null ? activity.topic.url
				: activity.getIntent().getStringExtra("URL");
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.detail_share_text, title, url));
		activity.startActivity(Intent.createChooser(send, activity.getString(R.string.detail_share_title)));
	}
}
