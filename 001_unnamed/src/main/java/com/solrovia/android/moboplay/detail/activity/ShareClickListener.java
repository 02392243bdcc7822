package com.solrovia.android.moboplay.detail.activity;

import android.content.Intent;
import android.view.View;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.common.list.AppListAdapter;
import com.solrovia.android.moboplay.detail.bean.AppDetail;

/**
 * Shares the app: its name and its address, with the system's share choice.
 */
final class ShareClickListener implements View.OnClickListener {
	private final DetailActivity activity;

	ShareClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.model == null || activity.model.getDetail() == null) {
			return;
		}
		AppDetail d = activity.model.getDetail();
		String url = d.shareUrl != null ? d.shareUrl : AppListAdapter.detailUrl(d.toAppBean());
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, d.name);
		send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.detail_share_text, d.name, url));
		activity.startActivity(Intent.createChooser(send, activity.getString(R.string.detail_share_title)));
	}
}
