/*
 * Click handler for the placeholder shown after an image load is cancelled. A tap hides the
 * placeholder and builds the screenshot strip.
 */
package unnamed;

import android.view.View;

final class CollapseClickListener implements View.OnClickListener {
    final IconLoadCallback callback;

    CollapseClickListener(IconLoadCallback callback) {
        this.callback = callback;

    }

    @Override
    public final void onClick(View view) {
        callback.fragment.noShowScreen.setVisibility(View.GONE);
        callback.fragment.initScreenshots();
    }
}
