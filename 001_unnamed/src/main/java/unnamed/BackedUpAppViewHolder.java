package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.view.DownloadLayoutView;

/**
 * Caches one row's child views; stored as the row's tag and filled once per row view.
 */
final class BackedUpAppViewHolder {
    TextView appName;
    TextView sizeView;
    TextView versionView;
    DownloadLayoutView downloadLayout;
    ImageView icon;
    ImageView deleteButton;
    final RecoveryFragment owner;

    BackedUpAppViewHolder(RecoveryFragment fragment) {
        owner = fragment;
    }
}
