package com.solrovia.android.moboplay.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solrovia.android.moboplay.notify.toolbar.ToolbarNotificationHelper;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

/**
 * Keeps the permanent parts running: the toolbar notification (when its setting is on) and the
 * desktop float window (when its toggle is "true").
 */
public class FloatWindowService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (PreferenceUtil.getBoolean(this, "KEY_NOTIFICATION_PERMANENT", PreferenceUtil.DEFAULT_NOTIFICATION_PERMANENT)) {
			ToolbarNotificationHelper.getInstance(this).show();
		}
		if ("true".equals(FloatWindowUtil.getToggleState(this))) {
			DesktopMonitorUtil.start(this);
		} else {
			DesktopMonitorUtil.stop(this);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		DesktopMonitorUtil.stop(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
