/*
 * Caches one app row's child views; bindItem stores it as the row's tag and fills it on the first
 * bind, so recycled rows reuse these references.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder {
    View sectionHeader;
    ImageView iconView;
    TextView nameView;
    ImageView moveButton;
    TextView sizeView;
    TextView moveLabel;
    final AppMoveFragment owner;

    AppViewHolder(AppMoveFragment appMoveFragment) {
        this.owner = appMoveFragment;
    }
}
