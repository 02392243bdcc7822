/*
 * Handles the cancel button of the share dialog built by PocketHomeFragment.showShareDialog; a
 * click only dismisses that dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissNegativeListener
		implements
			DialogInterface.OnClickListener {
	DismissNegativeListener(PocketHomeFragment owner) {
		this.owner = owner;
	}

	final PocketHomeFragment owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
