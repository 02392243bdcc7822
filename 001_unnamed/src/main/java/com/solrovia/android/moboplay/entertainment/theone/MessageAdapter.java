package com.solrovia.android.moboplay.entertainment.theone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.bean.AppBean;
import com.solrovia.android.moboplay.download.StatusButtonBinder;
import com.solrovia.android.moboplay.image.ImageLoader;
import com.solrovia.android.moboplay.widget.StatusButton;

/**
 * Builds the bottom bar's view of a panel: the app's icon and name and its state button
 * (R.id.state); null for a panel without an app.
 */
class MessageAdapter {
	private final TheOneImageTextActivity activity;
	private final BottomPanel panel;
	private View view;

	MessageAdapter(TheOneImageTextActivity activity, BottomPanel panel) {
		this.activity = activity;
		this.panel = panel;
	}

	View getView() {
		AppBean app = panel.getApp();
		if (view == null && app != null) {
			view = View.inflate(activity, R.layout.theone_bottom_panel, null);
			ImageLoader.displayImage((ImageView) view.findViewById(R.id.theone_panel_icon), app.iconUrl,
					R.drawable.default_img);
			((TextView) view.findViewById(R.id.theone_panel_name)).setText(app.name);
			StatusButtonBinder.bindStatusButton(activity, panel, (StatusButton) view.findViewById(R.id.state));
		}
		return view;
	}
}
