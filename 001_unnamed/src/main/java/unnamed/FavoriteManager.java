/*
 * Keeps one process-wide list of favorites, newest first, alongside a running count, and tells
 * registered observers about each addition or removal. getInstance creates the single instance on
 * its first call. addFavorite and notifyFavoriteRemoved change the list and count while holding
 * one lock, and they call onFavoriteUpdated on every observer before releasing it. toFavorite
 * builds a new Favorite by copying fields from an app record.
 */
package unnamed;

import android.text.TextUtils;

import com.elraria.nmarket.entity.AppBaseInfo;
import com.elraria.nmarket.entity.Favorite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FavoriteManager {
	private static FavoriteManager instance;
	private List favorites = new ArrayList();
	public int favoriteCount = 0;
	public List observers = new ArrayList();
	private Object lock = new Object();

	public static FavoriteManager getInstance() {
		if (instance == null) {
			instance = new FavoriteManager();
		}
		return instance;
	}

	public final void addObserver(FavoriteObserver observer) {
		// contains compares by equals, so registering the same observer twice leaves a single
		// entry.
		if (!this.observers.contains(observer)) {
			this.observers.add(observer);
		}
	}

	public final void addFavorite(Favorite fav) {
		synchronized (this.lock) {
			// Inserting at index 0 keeps the newest favorite first; duplicates are not checked, so
			// adding the same app twice stores two entries and raises the count by 2.
			this.favorites.add(0, fav);
			this.favoriteCount += 1;
			for (int i = 0; i < this.observers.size(); i++)
				((FavoriteObserver) this.observers.get(i)).onFavoriteUpdated(
						fav, true);
		}
	}

	public final void removeObserver(FavoriteObserver observer) {
		if (this.observers.contains(observer)) {
			this.observers.remove(observer);
		}
	}

	public final void notifyFavoriteRemoved(Favorite favorite) {
		synchronized (this.lock) {
			// A null favorite is ignored completely: nothing is removed and no observer is called.
			if (favorite != null) {
				// Entries are matched by packageName, as the observers match them.
				for (Iterator it = this.favorites.iterator(); it.hasNext();)
					if (TextUtils.equals(((Favorite) it.next()).packageName, favorite.packageName)) {
						it.remove();
						// Every entry whose packageName matches is removed and counted down, so
						// two copies lower the count by 2; observers are still notified when
						// nothing matched.
						this.favoriteCount -= 1;
					}
				for (int i = 0; i < this.observers.size(); i++)
					((FavoriteObserver) this.observers.get(i))
							.onFavoriteUpdated(favorite, false);
			}
		}
	}

	/**
	 * Fields are assigned one by one from appInfo, and a null appInfo throws NullPointerException.
	 */
	public static Favorite toFavorite(AppBaseInfo appInfo) {
		Favorite favorite = new Favorite();
		favorite.apkID = appInfo.apkID;
		favorite.signature = appInfo.apkName;
		favorite.apkSize = appInfo.apkSize;
		favorite.devName = appInfo.devName;
		favorite.downloadUrl = appInfo.downloadUrl;
		favorite.iconUrl = appInfo.iconUrl;
		favorite.isFav = appInfo.isFav;
		favorite.isMatch = appInfo.isMatch;
		favorite.apkName = appInfo.apkName;
		favorite.packageName = appInfo.packageName;
		favorite.packageID = appInfo.packageID;
		favorite.shortDesc = appInfo.shortDesc;
		favorite.stars = appInfo.stars;
		favorite.totalDownloadNum = appInfo.totalDownloadNum;
		favorite.versionCode = appInfo.versionCode;
		favorite.versionName = appInfo.versionName;

		return favorite;
	}
}
