/*
 * Runnable posted to the fragment's handler after quick install queues at least one download; it
 * shows a short success toast.
 */
package unnamed;

import android.widget.Toast;

import com.elraria.nmarket.R;

final class DownloadToastTask implements Runnable
{
	private final QuickInstallTask task;

	DownloadToastTask(QuickInstallTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		Toast.makeText(task.fragment.context, R.string.add_download_success,Toast.LENGTH_SHORT).show();
	}
}
