package com.solrovia.android.moboplay.event;

import android.content.Context;
import android.os.Build;

import com.solrovia.android.moboplay.badge.BadgeManager;
import com.solrovia.android.moboplay.batterymanager.BatteryUtil;
import com.solrovia.android.moboplay.notify.toolbar.ToolbarNotificationHelper;
import com.solrovia.android.moboplay.update.UpdateManager;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

/**
 * Brings the parts that follow the settings in line with them: the permanent toolbar
 * notification and the number on the desktop icon.
 */
public final class ComponentInitializer {

	private ComponentInitializer() {
	}

	public static void init(Context context) {
		Context app = context.getApplicationContext();
		if (PreferenceUtil.getBoolean(app, "KEY_NOTIFICATION_PERMANENT", PreferenceUtil.DEFAULT_NOTIFICATION_PERMANENT)
				&& BatteryUtil.isSupported(app)) {
			ToolbarNotificationHelper.getInstance(app).show();
		} else {
			ToolbarNotificationHelper.getInstance(app).hide();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			int count = PreferenceUtil.getBoolean(app, "KEY_ICON_SHOW_NUM", true)
					? UpdateManager.getInstance(app).getUpdateCount() : 0;
			BadgeManager.getInstance(app).setBadgeCount(count);
		}
	}
}
