/*
 * Icon callback for one row, handed to ShareHelper.dispatchByCondition: onCancel shows the shared
 * default icon, and onDone loads the favorite's iconUrl through the fragment's image loader.
 */
package unnamed;

import android.widget.ImageView;

import com.elraria.nmarket.entity.Favorite;

final class FavoriteIconLoader implements IconDisplayCallback {
    final FavoriteListAdapterCallback adapter;
    private final Favorite favorite;
    private final ImageView iconView;

    FavoriteIconLoader(FavoriteListAdapterCallback favoritelistadaptercallback, Favorite favorite1, ImageView imageview)
    {
        super();
        adapter = favoritelistadaptercallback;
        favorite = favorite1;
        iconView = imageview;
    }

    @Override
    public final void onCancel() {
        iconView.setImageBitmap(AccountFavoriteFragment.defaultIcon);
        return;
    }

    @Override
    public final void onDone() {
        // The default icon is passed as the placeholder until the real icon arrives.
        ImageDisplayer.loadSoftIcon(favorite.iconUrl, AccountFavoriteFragment.defaultIcon, adapter.fragment.imageLoader, iconView);
    }
}
