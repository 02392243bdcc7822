/*
 * Caches an update row's child views so UpdateListAdapter looks them up once per inflated row and
 * only rebinds them on reuse. owner is the fragment the row belongs to.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraria.nmarket.view.DownloadLayoutView;

final class UpdateViewHolder {
    final UpdateFragment owner;
    ImageView systemIcon;
    ImageView arrowIcon;
    ImageView appIcon;
    ImageView ignoreButton;
    TextView appName;
    TextView appSize;
    TextView versionText;
    TextView ignoreText;
    DownloadLayoutView downloadView;
    TextView patchSize;
    TextView updateInfo;
    LinearLayout updateLayout;

    UpdateViewHolder(UpdateFragment owner) {
        this.owner = owner;
    }
}
