/*
 * Handles the check-update row: with a network it starts one ContentLoader for the fragment's
 * activity, skipping it while another is running; offline it shows a toast instead.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.elraria.nmarket.R;

final class CheckUpdateClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	CheckUpdateClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (NetworkUtil.isNetworkAvailable(fragment.context)) {
			if (!ContentLoader.isRunning) {
				new ContentLoader((Activity) fragment.context, (byte) 0);
			}
		} else {
			Toast.makeText(fragment.context, R.string.toast_network_exception, Toast.LENGTH_SHORT).show();
		}
	}
}
