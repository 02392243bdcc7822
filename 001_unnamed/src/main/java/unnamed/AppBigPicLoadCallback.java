/*
 * Supplies the image step for a detailed app row. When onDone runs, it loads the app icon, falling
 * back to the shared default bitmap, and it loads the big picture into its own view. When onCancel
 * runs, it shows the default icon and removes the big picture from the layout.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.elraria.nmarket.entity.AppBaseInfo;

final class AppBigPicLoadCallback implements IconDisplayCallback {
    final AppItemBinder owner;
    private final AppBaseInfo info;
    private final ImageView iconView;
    private final ImageView bigPicView;

    AppBigPicLoadCallback(AppItemBinder binder, AppBaseInfo download, ImageView defView, ImageView bigPicView) {
        this.owner = binder;
        this.info = download;
        this.iconView = defView;
        this.bigPicView = bigPicView;
    }

    @Override
    public void onDone() {
        ImageDisplayer.loadSoftIcon(info.iconUrl,
                AppItemBinder.defaultIcon, owner.imageLoader, iconView);
        ImageDisplayer.loadImage(info.bigPic, null, owner.imageLoader, bigPicView, 440, 157, 0, false);
    }

    @Override
    public void onCancel() {
        iconView.setImageBitmap(AppItemBinder.defaultIcon);
        bigPicView.setVisibility(View.GONE);
    }
}
