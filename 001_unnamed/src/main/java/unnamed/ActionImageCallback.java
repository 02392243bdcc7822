/*
 * Callback for one action row's picture: when done, it loads the action's url into the row's
 * ImageView with sizes 440 and 157; when cancelled, it hides that view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.elraria.nmarket.application.ElrariaMarketApp;

final class ActionImageCallback implements IconDisplayCallback {
    private final DownloadSpec action;
    private final ImageView imageView;

    final ActionListFragment fragment;
    ActionImageCallback(ActionListFragment fragment2, DownloadSpec action2, ImageView view) {
        fragment = fragment2;
        action = action2;
        imageView = view;
    }

    @Override
    public void onDone() {
        ImageDisplayer.loadImage(action.url, null, ElrariaMarketApp.getInstance().getImageLoader(), imageView, 440, 157, 0, false);
    }

    @Override
    public void onCancel() {
        // GONE rather than INVISIBLE, so the row gives up the space the picture would take.
        imageView.setVisibility(View.GONE);
    }
}
