/*
 * Handles two messages from QuickInstallTask on the fragment's handler. Message 1 carries one app:
 * it builds a download of the fitting type, hands it to the app's download host and marks the app
 * as downloading. Message 2 carries the whole selection. When some of those apps are not yet
 * favorites, it asks the user whether to favorite them in a dialog whose buttons are
 * CollectPositiveListener and CollectNegativeListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.download.Download.DownloadType;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.Iterator;
import java.util.List;

final class NecessaryHandler extends Handler
{
	final HomeNecessaryFragment fragment;

	NecessaryHandler(HomeNecessaryFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message)
	{
		if (message.what == 1)
		{
			AppBaseInfo appInfo = (AppBaseInfo) message.obj;

			// UPDATE state gives an update download, PAUSED a continuation, and any other state a
			// fresh download.
			Download.DownloadType downloadType = DownloadType.DOWNLOAD;
			if (DownloadState.UPDATE.ordinal() == appInfo.state)
				downloadType = DownloadType.UPDATE;
			else if (DownloadState.PAUSED.ordinal() == appInfo.state)
				downloadType = DownloadType.CONTINUE;

			// Apps with a patch URL download the patch wrapper; the others download the full apk
			// wrapper.
			Download download = new DownloadItem(downloadType, "HomeNecessaryFragment", 0,
					TextUtils.isEmpty(appInfo.patchUrl) ? appInfo.extractApkWrapper()
							: appInfo.extractPatchApkWrapper());
			// The listener keeps the app so that an error can set its state back to ERROR.
			download.addListener(new DownloadStateListener(this.fragment,appInfo));

			DownloadHost downloadHost = ElrariaMarketApp.getInstance().getAppManagerBase();
			downloadHost.updateDownload(download, false);
			// State is set right after the download is handed over, so the list shows it as
			// started before any progress arrives.
			appInfo.state = DownloadState.DOWNLOADING.ordinal();

			fragment.adapter.notifyDataSetChanged();
		}
		else if (message.what == 2)
		{
			List apps = (List) message.obj;
			
			int count = 0;
			
			Iterator i = apps.iterator();
			
			while (i.hasNext())
			{
				AppBaseInfo baseInfo = (AppBaseInfo) i.next();
				
				// Only apps that are not yet favorites count. The dialog appears only if at least
				// one remains and getActivity() is non-null.
				if (!baseInfo.isFav)
					count++;
			}
			
			if (count > 0 && fragment.getActivity() != null)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity())
						.setTitle(R.string.quick_install_collect_title)
						.setMessage(R.string.quick_install_collect_message)
						.setPositiveButton(R.string.quick_install_collect_positive, new CollectPositiveListener(this, apps))
						.setNegativeButton(R.string.quick_install_collect_negative, new CollectNegativeListener(this));

				builder.create().show();
			}	
		}
	}
}
