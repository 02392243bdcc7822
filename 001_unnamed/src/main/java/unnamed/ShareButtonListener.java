package unnamed;

import android.view.View;

/**
 * Forwards taps on the share button to the subclass's onShareClicked.
 */
final class ShareButtonListener implements View.OnClickListener {
    final AppDetailFragment2 detail;

    ShareButtonListener(AppDetailFragment2 appDetailFragment) {
        this.detail = appDetailFragment;
    }

    @Override
    public final void onClick(View view) {
    	this.detail.onShareClicked();
    }
}
