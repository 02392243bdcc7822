/*
 * Loads the activity's images once ShareHelper.dispatchByCondition calls back. onDone fills the
 * icon, with the default icon as placeholder, and the big picture. onCancel shows the default icon
 * and hides the big picture.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.application.ElrariaMarketApp;

final class ActionImageLoadCallback implements IconDisplayCallback {

    final ActionDetailFragment fragment;

    private final AppInfoRecord appInfo;

    ActionImageLoadCallback(ActionDetailFragment af, AppInfoRecord a) {
        fragment = af;
        appInfo = a;
    }

    public final void onDone() {
        ImageDisplayer.loadSoftIcon(appInfo.screenshotUrl, AppItemBinder.defaultIcon,
                ElrariaMarketApp.getInstance().getImageLoader(), fragment.iconView);
        // The big picture is requested at 440 by 157 with no placeholder.
        ImageDisplayer.loadImage(appInfo.website, null,
                ElrariaMarketApp.getInstance().getImageLoader(), fragment.bigPicView, 440, 157, 0, false);
    }

    public final void onCancel() {
        fragment.iconView.setImageBitmap(AppItemBinder.defaultIcon);
        fragment.bigPicView.setVisibility(View.GONE);
    }
}
