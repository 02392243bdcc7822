/*
 * Runs on the fragment's handler once the removal request returns. A ChoiceHolder position of 0
 * means success: it shows the success toast and tells FavoriteManager the favorite is gone. Any
 * other value, including the -1 that FavoriteDeleteTask sets for non-200 replies, shows the
 * failure toast.
 */
package unnamed;

import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.Favorite;

final class FavoriteDeleteResultTask implements Runnable {

	final FavoriteDeleteTask task;
	private final MutablePair result;
	private final Favorite favorite;

	FavoriteDeleteResultTask(FavoriteDeleteTask favoritedeletetask,
			MutablePair objectpair, Favorite favorite1) {
		super();
		task = favoritedeletetask;
		result = objectpair;
		favorite = favorite1;
	}

	@Override
	public final void run() {
		if (((ChoiceHolder) result.second).position == 0) {
			Toast
					.makeText(
							task.clickListener.adapter.fragment.context,
							task.clickListener.adapter.fragment.context
									.getText(R.string.remove_fav_success),
							Toast.LENGTH_LONG).show();
			// FavoriteManager is notified only on success, so a failed removal leaves the list
			// unchanged.
			FavoriteManager.getInstance().notifyFavoriteRemoved(favorite);
		} else {
			Toast
					.makeText(
							task.clickListener.adapter.fragment.context,
							task.clickListener.adapter.fragment.context
									.getText(R.string.remove_fav_failed),
							Toast.LENGTH_LONG).show();
		}
	}
}
