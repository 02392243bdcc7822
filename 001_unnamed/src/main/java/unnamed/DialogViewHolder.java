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
    final OptimizeListFragment owner;

    DialogViewHolder(OptimizeListFragment optimizeListFragment) {
        this.owner = optimizeListFragment;
    }
}
