/*
 * Dialog button handler that starts quick install of the chosen apps without changing the
 * auto-install preference.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.List;

final class AutoInstallNegativeListener implements DialogInterface.OnClickListener
{

	private final HomeNecessaryFragment fragment;
	private final List apps;

	AutoInstallNegativeListener(HomeNecessaryFragment fragment, List items)
	{
		this.fragment = fragment;
		apps = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int i)
	{
		fragment.startQuickInstall(apps);
	}
}
