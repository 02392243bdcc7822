/*
 * Image step for a recommended-app row: onDone loads the icon URL via the binder's image loader
 * with the default bitmap as fallback, and onCancel puts the default bitmap in place without
 * loading.
 */
package unnamed;

import android.widget.ImageView;

import com.elraria.nmarket.entity.AppBaseInfo;

final class BannerIconLoadCallback implements IconDisplayCallback {
    final AppItemBinder owner;
    private final AppBaseInfo info;
    private final ImageView iconView;

    BannerIconLoadCallback(AppItemBinder binder, AppBaseInfo download, ImageView defView) {
        this.owner = binder;
        this.info = download;
        this.iconView = defView;
    }

    @Override
    public void onDone() {
        ImageDisplayer.loadSoftIcon(info.iconUrl,
                AppItemBinder.defaultIcon, owner.imageLoader, iconView);
    }

    @Override
    public void onCancel() {
        iconView.setImageBitmap(AppItemBinder.defaultIcon);
    }
}
