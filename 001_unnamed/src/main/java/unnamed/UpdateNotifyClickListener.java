/*
 * Toggles update checking; updateUpdateIcon redraws and stores the flag. Turning it on asks the
 * packages manager to refresh its update notification, and turning it off cancels the notification
 * posted under R.id.notification_update_installed, using the packages manager's appContext.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

final class UpdateNotifyClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	UpdateNotifyClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.updateEnabled) {
			fragment.updateEnabled = false;
		} else {
			fragment.updateEnabled = true;
		}
		
		fragment.updateUpdateIcon();

		if (fragment.updateEnabled) {
			ElrariaMarketApp.getInstance().getPackagesManager().updateNotification();
		} else {
			NotificationManager manager = (NotificationManager) ElrariaMarketApp
					.getInstance().getPackagesManager().appContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(R.id.notification_update_installed);
		}
	}
}
