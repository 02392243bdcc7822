package com.solrovia.android.moboplay.download;

import android.content.Context;
import android.view.View;

import com.solrovia.android.moboplay.bean.AppBean;
import com.solrovia.android.moboplay.common.list.AppListAdapter;
import com.solrovia.android.moboplay.entertainment.theone.BottomPanel;
import com.solrovia.android.moboplay.widget.StatusButton;

/**
 * Joins a state button to the app of a bottom panel: the button names what a tap does now
 * (download, pause, install, open...) and does it.
 */
public final class StatusButtonBinder {

	private StatusButtonBinder() {
	}

	public static void bindStatusButton(final Context context, BottomPanel panel, final StatusButton button) {
		if (panel == null || panel.getApp() == null) {
			return;
		}
		final AppBean app = panel.getApp();
		button.setText(AppListAdapter.getStateText(DownloadStatusHelper.getStatus(context, app)));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppListAdapter.onStateClick(context, app);
				button.setText(AppListAdapter.getStateText(DownloadStatusHelper.getStatus(context, app)));
			}
		});
	}
}
