package com.solrovia.android.moboplay.more;

import android.view.View;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.debug.DebugConfig;
import com.solrovia.android.moboplay.util.ui.ToastUtil;

/**
 * Five taps on the about title turn the debug mode on.
 */
final class AboutTitleClickListener implements View.OnClickListener {
	private final AboutActivity activity;

	AboutTitleClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.clickCount.decrementAndGet() == 0) {
			DebugConfig.setDebugEnabled(activity, true);
			ToastUtil.show(activity, R.string.about_debug_on);
			activity.initTable();
		}
	}
}
