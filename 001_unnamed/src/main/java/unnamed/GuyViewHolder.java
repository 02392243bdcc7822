/*
 * Caches one list row's views as that row view's tag, so MyGuyFragment.bindItem looks them up only
 * once per view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class GuyViewHolder {
    final MyGuyFragment owner;

    ImageView icon;
    TextView userName;
    TextView benefitText;
    TextView installText;
    View sendView;

    GuyViewHolder(MyGuyFragment fragment) {
        owner = fragment;

    }
}
