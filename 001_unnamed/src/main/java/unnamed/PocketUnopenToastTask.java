/*
 * Runnable posted by PocketHomeFragment.loadData; it shows the short not-opened-market toast
 * through the fragment's activity.
 */
package unnamed;

import android.widget.Toast;

import com.elraria.nmarket.R;

final class PocketUnopenToastTask implements Runnable {

	PocketUnopenToastTask(PocketHomeFragment fragment) {
		owner = fragment;
	}

	final PocketHomeFragment owner;

	@Override
	public void run() {
		Toast.makeText(owner.getActivity(), R.string.pocket_unopen_market,
				Toast.LENGTH_SHORT).show();
	}

}
