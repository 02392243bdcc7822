/*
 * Runs on ServerThreadPool: it logs a removal analytics event and sends the remove request keyed
 * by packageID and apkID. The result is posted to the fragment's handler so that the toasts and
 * notification run there.
 */
package unnamed;

import com.elraria.nmarket.entity.Favorite;

final class FavoriteDeleteTask implements Runnable {

	final FavoriteDeleteClickListener clickListener;
	private final Favorite favorite;
	private final int position;

	FavoriteDeleteTask(FavoriteDeleteClickListener favoritedeleteclicklistener,
			Favorite favorite1, int i) {
		super();
		clickListener = favoritedeleteclicklistener;
		favorite = favorite1;
		position = i;
	}

	@Override
	public final void run() {
		FlurryEvents
				.logEvent("More_Favorite_Remove_Event", FlurryEvents
						.appParams(favorite, Integer.valueOf(position),
								"AccountCollectFragment"));
		// On a 200 reply, result.second is left as the server returned it, and
		// FavoriteDeleteResultTask reads it as a ChoiceHolder.
		MutablePair result = (MutablePair) (new RemoveFavoriteRequest()).request(
				favorite.packageID, favorite.apkID);
		// Non-200 replies are posted as well, with a non-zero code, so the user sees the failure
		// toast.
		if (200 != ((Integer) result.first).intValue()) {
			ChoiceHolder failed = new ChoiceHolder();
			failed.position = -1;
			result.second = failed;
		}
		clickListener.adapter.fragment.messageHandler
				.post(new FavoriteDeleteResultTask(this, result, favorite));
	}
}
