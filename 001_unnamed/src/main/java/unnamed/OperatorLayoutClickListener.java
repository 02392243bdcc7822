/*
 * Each row's operator layout gets this listener, which only logs a debug line.
 */
package unnamed;

import android.view.View;

final class OperatorLayoutClickListener implements View.OnClickListener {

	final FavoriteListAdapterCallback adapter;

	OperatorLayoutClickListener(
			FavoriteListAdapterCallback favoritelistadaptercallback) {
		super();
		adapter = favoritelistadaptercallback;
	}

	@Override
	public final void onClick(View view) {
		VolleyLog.logDebug("operator layout click");
	}
}
