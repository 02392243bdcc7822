package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views. appView stays null until the row first shows an app message.
 */
final class ComposeMessageViewHolder {
    ImageView iconView;
    TextView dateView;
    View appView;
    TextView contentText;
    ImageView faceView;
    View contentView;
    final PocketComposeFragment fragment;

    ComposeMessageViewHolder(PocketComposeFragment fragment) {
        this.fragment = fragment;
    }
}
