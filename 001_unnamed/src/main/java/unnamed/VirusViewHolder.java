/*
 * Holds the icon, name, version and size views that VirusAppAdapter fills for each row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class VirusViewHolder {
	final VirusAppAdapter adapter;
	VirusViewHolder(VirusAppAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	ImageView icon;

	TextView appName;

	TextView versionName;

	TextView appSize;

}
