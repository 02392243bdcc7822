/*
 * Receives favorite-list changes; in onFavoriteUpdated, added is true for an addition and false
 * for a removal.
 */
package unnamed;

import com.elraria.nmarket.entity.Favorite;

public interface FavoriteObserver {
	void onChanged();

	void onFavoriteUpdated(Favorite favorite, boolean added);
}
