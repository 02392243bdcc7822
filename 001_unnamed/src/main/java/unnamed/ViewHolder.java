/*
 * Holds one replace row's views so that ReplaceAdapter looks them up once per row and keeps them
 * as the row's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.view.DownloadLayoutView;

final class ViewHolder {
    ImageView icon;
    TextView nameText;
    DownloadLayoutView downloadView;
    ImageView ignoreIcon;
    TextView ignoreText;
    final CopycatReplaceFragment fragment;

    private ViewHolder(CopycatReplaceFragment copycatReplaceFragment) {
        fragment = copycatReplaceFragment;
    }

    /**
     * The byte argument is ignored; this only delegates to the private constructor.
     */
    ViewHolder(CopycatReplaceFragment copycatReplaceFragment, byte b) {
        this(copycatReplaceFragment);
    }
}
