package com.solrovia.android.moboplay.main;

import com.elraria.nmarket.R;

/**
 * Shows the game tab (act_id 16, the desktop shortcut).
 */
final class IconLoadTask implements Runnable {
	private final MainActivity activity;

	IconLoadTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.selectTab(R.id.game);
	}
}
