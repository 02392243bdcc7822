package com.solrovia.android.moboplay.more;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.util.ui.ToastUtil;

/**
 * Results of the settings' background work: what 1 (cache cleaned, arg1 files) and what 2 (apk
 * files cleaned, arg1 files).
 */
final class MoboplayHandler extends Handler {
	static final int MSG_CACHE_CLEANED = 1;
	static final int MSG_APK_CLEANED = 2;

	private final SettingsActivity activity;

	MoboplayHandler(SettingsActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case MSG_CACHE_CLEANED:
			ToastUtil.show(activity, activity.getString(R.string.setting_cacheclean_done, msg.arg1));
			break;
		case MSG_APK_CLEANED:
			ToastUtil.show(activity, activity.getString(R.string.setting_apk_clean_done, msg.arg1));
			break;
		default:
			break;
		}
	}
}
