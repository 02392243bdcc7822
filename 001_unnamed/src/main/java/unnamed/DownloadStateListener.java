/*
 * Watches one app's download and reacts only to errors: it marks the app's state as ERROR, redraws
 * the fragment's list and shows a not-enough-storage toast. Every other download event is ignored.
 */
package unnamed;

import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.entity.AppBaseInfo;

final class DownloadStateListener implements DownloadEventListener
{
	private final HomeNecessaryFragment fragment;
	private AppBaseInfo info;

	public DownloadStateListener(HomeNecessaryFragment fragment,AppBaseInfo appInfo)
	{
		this.fragment = fragment;
		this.info=appInfo;
	}

	@Override
	public void onComplete()
	{
	}

	@Override
	public void onError(int i)
	{
		// State is stored as the enum ordinal, the same form the handler and quick install compare
		// against.
		info.state=DownloadState.ERROR.ordinal();
		fragment.adapter.notifyDataSetChanged();
		Toast.makeText(fragment.context, R.string.storage_space_not_enough,Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPause() 
	{
	}

	@Override
	public void onProgress(DownloadProgress progress)
	{
	}

	@Override
	public void onStart()
	{
	}

	@Override
	public void onVerify()
	{
	}

	@Override
	public void onCancel()
	{
	}
}
