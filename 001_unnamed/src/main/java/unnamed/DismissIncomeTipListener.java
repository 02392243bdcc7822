/*
 * Handles the negative button of the income tip dialog built by PocketHomeFragment; a click only
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissIncomeTipListener
		implements
			DialogInterface.OnClickListener {
	DismissIncomeTipListener(PocketHomeFragment owner) {
		this.owner = owner;
	}

	final PocketHomeFragment owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
