/*
 * Background job that asks the server to favorite each app not yet marked as a favorite, then
 * posts the local bookkeeping and a success toast to the fragment's handler.
 */
package unnamed;

import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.Iterator;
import java.util.List;

final class AddToFavoritesTask implements Runnable
{
	private final List apps;
	final HomeNecessaryFragment fragment;

	AddToFavoritesTask(HomeNecessaryFragment fragment, List apps)
	{
		this.fragment = fragment;
		this.apps = apps;
	}

	@Override
	public void run()
	{
		FavAddSoftProtocol favAddSoft = new FavAddSoftProtocol();
		int count = 0;

		Iterator i = apps.iterator();
		while (i.hasNext())
		{
			AppBaseInfo item = (AppBaseInfo) i.next();
			// An app counts as accepted only when the second part of the reply has position 0;
			// only those apps are added locally and counted.
			if (!item.isFav)
				if (((ChoiceHolder)((MutablePair)favAddSoft.request(item.packageID, item.apkID)).second).position == 0)
				{
					fragment.handler.post(new AddFavoriteItemTask(this, item));
					count++;
				}
		}
		// The toast is posted once, and only if at least one app was accepted.
		if (count>0)
			fragment.handler.post(new FavoriteToastTask(this));
	}
}
