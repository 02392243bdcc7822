/*
 * Back action for the detail screen's empty state: it finishes the activity that hosts the given
 * PocketDetailFragment.
 */
package unnamed;

import android.view.View;

final class DetailBackClickListener implements View.OnClickListener {

	DetailBackClickListener(final PocketDetailFragment detailFragment) {
		fragment = detailFragment;
	}

	final PocketDetailFragment fragment;

	@Override
	public final void onClick(final View view) {
		fragment.getActivity().finish();
	}
}
