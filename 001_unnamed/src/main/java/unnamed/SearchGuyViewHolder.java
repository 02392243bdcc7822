package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's face, name and checkbox views. The holder is stored as the row's tag.
 */
final class SearchGuyViewHolder {
	SearchGuyViewHolder(SearchGuyFragment fragment) {
		this.fragment = fragment;
	}

	ImageView face;
	TextView name;
	ImageView checkBox;
	final SearchGuyFragment fragment;
}
