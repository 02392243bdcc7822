/*
 * Pool-thread job that walks the selected apps once. Apps in a state that allows downloading go to
 * the handler as message 1, and apps already downloaded are installed directly. Afterwards it
 * posts a toast if any download was queued, sends message 2 with the full list to offer
 * favoriting, and clears the fragment's quickInstalling flag.
 */
package unnamed;

import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.Iterator;
import java.util.List;

final class QuickInstallTask implements Runnable
{
	private final List apps;
	final HomeNecessaryFragment fragment;

	QuickInstallTask(HomeNecessaryFragment fragment, List apps)
	{
		this.fragment = fragment;
		this.apps = apps;
	}

	@Override
	public void run()
	{
		int count = 0;
		// Holds the last install result; once an install returns false, the remaining downloaded
		// apps are not installed.
		boolean flag = true;

		Iterator iterator = apps.iterator();
		while (iterator.hasNext())
		{
			AppBaseInfo appInfo = (AppBaseInfo) iterator.next();

			// Null entries are skipped and not counted.
			if (appInfo == null)
				continue;

			if ((DownloadState.UNKNOWN.ordinal() == appInfo.state)
					|| (DownloadState.UPDATE.ordinal() == appInfo.state)
					|| (DownloadState.CANCELLED.ordinal() == appInfo.state)
					|| (DownloadState.PAUSED.ordinal() == appInfo.state)
					|| (DownloadState.ERROR.ordinal() == appInfo.state)
					|| (DownloadState.UNQUEUED.ordinal() == appInfo.state)
					|| (DownloadState.IGNORED.ordinal() == appInfo.state))
			{
				fragment.handler.obtainMessage(1, appInfo).sendToTarget();
				count++;
			} 
			else if ((DownloadState.SUCCESS.ordinal() == appInfo.state)
					&& flag)
				flag = ShareHelper.installApkWithCallbacks(
						fragment.handler,
						fragment.getActivity(),
						appInfo.packageName,
						appInfo.archiveFilePath,
						appInfo.apkName,
						appInfo.apkID,
						false);
		}

		if (count > 0)
			fragment.handler.post(new DownloadToastTask(this));

		// Sent even when nothing was queued; the handler decides whether a dialog is needed.
		fragment.handler.obtainMessage(2, apps).sendToTarget();

		fragment.quickInstalling = false;
	}
}
