/*
 * Dialog button listener holding an uninstall fragment; its empty click handler makes the button
 * run no extra action.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final UninstallFragment owner;
	
	CancelClickListener(final UninstallFragment owner) {
		super();
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog, int which) {

	}
}
