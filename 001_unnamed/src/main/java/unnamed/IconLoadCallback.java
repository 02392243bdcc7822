/*
 * Handles the two outcomes of the image display decision on the detail screen. onCancel clears
 * descExpanded, shows a tap-to-show image and a placeholder, and wires taps to build screenshots
 * or reload the icon. onDone sets descExpanded, loads the icon, hides the placeholder and builds
 * the screenshots directly.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

final class IconLoadCallback implements IconDisplayCallback {
    final AppDetailFragment fragment;

    IconLoadCallback(AppDetailFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public final void onCancel() {
        fragment.descExpanded = false;
        fragment.appIconView.setImageResource(R.drawable.click_show);
        fragment.noShowScreen.setVisibility(View.VISIBLE);
        // The hor view gets CollapseClickListener, which hides the placeholder and builds the
        // screenshots.
        fragment.rootView.findViewById(R.id.hor).setOnClickListener(new CollapseClickListener(this));
        fragment.appIconView.setOnClickListener(new ReloadIconClickListener(this));
    }

    @Override
    public final void onDone() {
        fragment.descExpanded = true;
        ImageDisplayer.loadSoftIcon(fragment.appDetail.iconUrl, fragment.defaultIcon, ElrariaMarketApp.getInstance().getImageLoader(), fragment.appIconView);
        fragment.noShowScreen.setVisibility(View.GONE);
        fragment.initScreenshots();
    }
}
