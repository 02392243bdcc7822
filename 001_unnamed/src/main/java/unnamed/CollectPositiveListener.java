/*
 * Dialog button handler that hands the apps to the fragment's favorite flow, which may first send
 * the user to log on, and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.List;

final class CollectPositiveListener implements DialogInterface.OnClickListener
{
	private final List items;
	private final NecessaryHandler handler;

	CollectPositiveListener(NecessaryHandler handler, List list)
	{
		this.handler = handler;
		items = list;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		handler.fragment.addToFavorites(items);
		dialogInterface.dismiss();
	}
}
