package com.solrovia.android.moboplay.entertainment.theone;

import android.content.Intent;
import android.view.View;

import com.elraria.nmarket.R;

/**
 * Sends the article's title and address to an app the user picks.
 */
class ShareClickListener implements View.OnClickListener {
	private final TheOneImageTextActivity activity;

	ShareClickListener(TheOneImageTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ListLoadListener item = activity.selectedItem;
		if (item == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, item.title);
		intent.putExtra(Intent.EXTRA_TEXT, item.shareUrl == null ? item.title : item.title + " " + item.shareUrl);
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.theone_share)));
	}
}
