/*
 * Holds the icon and name views that TrendAppAdapter fills for each row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class TrendAppViewHolder {
	final TrendAppAdapter adapter;
	TrendAppViewHolder(TrendAppAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	ImageView icon;

	TextView appName;

}
