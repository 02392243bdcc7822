package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's child views so bindView looks them up once per recycled view.
 */
final class BackupAppViewHolder {
    final BackupFragment fragment;

    BackupAppViewHolder(BackupFragment backupFragment) {
        fragment = backupFragment;
    }

    ImageView iconView;
    CheckBox checkBox;
    TextView nameView;
    TextView sizeView;
    View sectionHeader;
}
