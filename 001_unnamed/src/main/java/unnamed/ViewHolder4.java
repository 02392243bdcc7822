package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached row views, stored as the row's tag so each lookup runs once per recycled row.
 */
final class ViewHolder4 {
    final UninstallFragment2 outer;
	ImageView iconView;
	TextView nameView;
	TextView sizeView;
	TextView uninstallText;
	ImageView uninstallButton;
	View rootView;

    ViewHolder4(UninstallFragment2 fragment) {
        super();
        outer = fragment;
    }
}
