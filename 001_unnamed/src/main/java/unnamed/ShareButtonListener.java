/*
 * Forwards share button clicks to the detail fragment's onShareClicked, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

final class ShareButtonListener implements View.OnClickListener {
    final BaseAppDetailFragment detail;

    ShareButtonListener(BaseAppDetailFragment appDetailFragment) {
        this.detail = appDetailFragment;
    }

    @Override
    public final void onClick(View view) {
    	this.detail.onShareClicked();
    }
}
