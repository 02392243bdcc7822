package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views. appView stays null until the row first shows an app message.
 */
final class ViewHolder5 {
    ImageView iconView;
    TextView dateView;
    View appView;
    TextView contentText;
    ImageView faceView;
    View contentView;
    final PocketComposeFragment fragment;

    ViewHolder5(PocketComposeFragment fragment) {
        this.fragment = fragment;
    }
}
