/*
 * Holds the detail screen's buttons, progress views and bottom bar, which the click listener
 * compares against clicked views by identity.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

final class AppDetailViewHolder {
    Button actionButton;
    View bottomBar;
    final BaseAppDetailFragment detail;
    ImageView leftButton;
    ImageView rightButton;
    ImageView shareButton;
    ProgressBar progressBar;
    View progressLayout;
    Button stateButton;

    AppDetailViewHolder(BaseAppDetailFragment appDetailFragment) {
        this.detail = appDetailFragment;
    }
}
