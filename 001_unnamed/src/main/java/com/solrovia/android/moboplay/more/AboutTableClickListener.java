package com.solrovia.android.moboplay.more;

import android.content.Intent;
import android.view.View;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.debug.DebugConfig;
import com.solrovia.android.moboplay.event.ServerConfig;
import com.solrovia.android.moboplay.tableview.widget.UITableView;
import com.solrovia.android.moboplay.web.WebViewActivity;

/**
 * The about rows: 0 checks for a new version, 1 shows the user agreement, 2 (debug mode only)
 * turns the debug mode off.
 */
final class AboutTableClickListener implements UITableView.ClickListener {
	private final AboutActivity activity;

	AboutTableClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(UITableView table, int index, View view) {
		switch (index) {
		case 0:
			activity.startUpdate();
			break;
		case 1:
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("URL", ServerConfig.baseUrl + "/agreement");
			intent.putExtra("TITLE", activity.getString(R.string.about_watch_agreement));
			intent.putExtra("FromMessageDetail", true);
			activity.startActivity(intent);
			break;
		case 2:
			DebugConfig.setDebugEnabled(activity, false);
			activity.clickCount.set(5);
			activity.initTable();
			break;
		default:
			break;
		}
	}
}
