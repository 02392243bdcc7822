/*
 * Clears the main cache loader's cache, confirms with a toast, and re-runs updateClearCacheLayout
 * so the row's look and clickability follow what remains in the images directory.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

final class ClearCacheClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	ClearCacheClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		ElrariaMarketApp.getInstance().getMainCacheLoader().clearCache();
		Toast.makeText(fragment.context, R.string.remove_finish, Toast.LENGTH_SHORT).show();
		fragment.updateClearCacheLayout();
	}
}
