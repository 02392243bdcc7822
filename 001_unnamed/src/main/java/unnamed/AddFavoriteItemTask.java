/*
 * Runnable posted to the fragment's handler that turns one app entry into a favorite record and
 * stores it in the favorite manager.
 */
package unnamed;

import com.elraria.nmarket.entity.AppBaseInfo;

final class AddFavoriteItemTask implements Runnable
{
	private final AppBaseInfo info;
	private final AddToFavoritesTask task;

	AddFavoriteItemTask(AddToFavoritesTask task, AppBaseInfo info)
	{
		this.task = task;
		this.info = info;
	}

	@Override
	public void run()
	{
		FavoriteManager.getInstance().addFavorite(FavoriteManager.toFavorite(info));
	}
}
