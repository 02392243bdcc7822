/*
 * Caches a detail row's three text views, which PocketDetailFragment.bindView attaches as the row
 * tag.
 */
package unnamed;

import android.widget.TextView;

final class DetailViewHolder {

	DetailViewHolder(final PocketDetailFragment pocketDetailFragment) {
		fragment = pocketDetailFragment;
	}

	TextView benefitChange;
	TextView benefit;
	TextView changeDate;
	final PocketDetailFragment fragment;
}
