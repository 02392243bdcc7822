/*
 * Delete-button handler for one list row, holding that row's favorite and position.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.Favorite;

final class FavoriteDeleteClickListener implements View.OnClickListener {

	final FavoriteListAdapterCallback adapter;
	private final Favorite favorite;
	private final int position;

	FavoriteDeleteClickListener(
			FavoriteListAdapterCallback favoritelistadaptercallback,
			Favorite favorite1, int i) {
		super();
		adapter = favoritelistadaptercallback;
		favorite = favorite1;
		position = i;
	}

	@Override
	public final void onClick(View view) {
		// With no network, a toast appears and no request is sent.
		if (!NetworkUtil.isNetworkAvailable(adapter.fragment.context)) {
			Toast.makeText(adapter.fragment.context,
					R.string.error_message_while_network_is_not_available, Toast.LENGTH_SHORT)
					.show();
		} else {
			// The request runs on ServerThreadPool, off the UI thread; the task later posts its
			// result back.
			ServerThreadPool.getInstance().post(
					new FavoriteDeleteTask(this, favorite, position));
		}
	}
}
