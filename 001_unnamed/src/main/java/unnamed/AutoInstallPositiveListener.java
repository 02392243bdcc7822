/*
 * Dialog button handler that first turns on the auto-install preference and then starts quick
 * install of the chosen apps.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.List;

final class AutoInstallPositiveListener implements DialogInterface.OnClickListener
{

	private final HomeNecessaryFragment fragment;
	private final List apps;
	
	AutoInstallPositiveListener(HomeNecessaryFragment fragment, List items)
	{
		this.fragment = fragment;
		apps = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int i)
	{
		PrefKeys.appAutoInstall.set(true);
		fragment.startQuickInstall(apps);
	}
}
