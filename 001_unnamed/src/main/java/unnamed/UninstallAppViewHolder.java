package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached row views, stored as the row's tag so each lookup runs once per recycled row.
 */
final class UninstallAppViewHolder {
    final UserAppUninstallFragment outer;
	ImageView iconView;
	TextView nameView;
	TextView sizeView;
	TextView uninstallText;
	ImageView uninstallButton;
	View rootView;

    UninstallAppViewHolder(UserAppUninstallFragment fragment) {
        super();
        outer = fragment;
    }
}
