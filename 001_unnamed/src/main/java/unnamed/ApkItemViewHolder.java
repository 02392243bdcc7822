/*
 * Holds the views of one APK list row, which ApkListAdapter fills in, together with the fragment
 * that owns the list.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ApkItemViewHolder
{

    View deleteLayout;
    ImageView icon;
    TextView appName;
    View installLayout;
    TextView sizeText;
    TextView versionText;
    TextView stateText;
    final FileManagerFragment owner;

    ApkItemViewHolder(FileManagerFragment owner)
    {
        this.owner = owner;
    }
}
