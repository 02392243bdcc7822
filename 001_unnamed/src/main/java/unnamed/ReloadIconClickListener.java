/*
 * Click handler put on the icon after an image load is cancelled. Each tap loads the app icon from
 * its URL into the icon view, passing the fragment's default icon.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.application.ElrariaMarketApp;

final class ReloadIconClickListener implements View.OnClickListener {
    final IconLoadCallback callback;

    ReloadIconClickListener(IconLoadCallback callback) {
        this.callback = callback;

    }

    @Override
    public final void onClick(View view) {
        ImageDisplayer.loadSoftIcon(callback.fragment.appDetail.iconUrl, callback.fragment.defaultIcon, ElrariaMarketApp.getInstance().getImageLoader(), callback.fragment.appIconView);
    }
}
