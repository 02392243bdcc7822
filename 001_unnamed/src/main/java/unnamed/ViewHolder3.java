package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.view.DownloadLayoutView;

/**
 * Caches one row's child views; stored as the row's tag and filled once per row view.
 */
final class ViewHolder3 {
    TextView appName;
    TextView sizeView;
    TextView versionView;
    DownloadLayoutView downloadLayout;
    ImageView icon;
    ImageView deleteButton;
    final BackupFragment2 owner;

    ViewHolder3(BackupFragment2 fragment) {
        owner = fragment;
    }
}
