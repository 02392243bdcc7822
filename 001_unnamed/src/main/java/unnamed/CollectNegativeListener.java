/*
 * Dialog button handler that only dismisses the dialog offering to favorite the apps just queued.
 */
package unnamed;

import android.content.DialogInterface;

final class CollectNegativeListener implements DialogInterface.OnClickListener
{
	private final NecessaryHandler handler;

	CollectNegativeListener(NecessaryHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		dialogInterface.dismiss();
	}
}
