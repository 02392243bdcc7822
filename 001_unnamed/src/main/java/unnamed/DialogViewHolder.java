/*
 * Holds references to a root view and its icon, title, message and status views, together with the
 * HomeSectionFragment passed in.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class DialogViewHolder {
    View root;
    ImageView iconView;
    TextView titleView;
    TextView messageView;
    TextView statusView;
    final HomeSectionFragment owner;

    DialogViewHolder(HomeSectionFragment optimizeListFragment) {
        this.owner = optimizeListFragment;
    }
}
