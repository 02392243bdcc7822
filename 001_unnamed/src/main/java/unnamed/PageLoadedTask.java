/*
 * Applies a fetched page on the handler's thread. A null page marks the load failed and shows a
 * network toast; otherwise the page is appended to newComments and loadedCount grows by its size.
 * Either way the list redraws, and only then is loading cleared so the next request can start.
 */
package unnamed;

import android.widget.Toast;

import com.elraria.nmarket.R;

final class PageLoadedTask implements Runnable {
	final LoadPageTask task;

	PageLoadedTask(final LoadPageTask task) {
		super();
		this.task = task;
	}

	@Override
	public final void run() {
		if (task.adapter.fetchedPage == null) {
			task.adapter.loadFailed = true;

			Toast.makeText(task.adapter.activity, R.string.toast_network_exception,
					Toast.LENGTH_LONG).show();
		} else {
			task.adapter.loadFailed = false;
			// A full page, e.g. 10 of 10, keeps the footer row; a short one, e.g. 4, removes it.
			if (task.adapter.fetchedPage.size() < task.adapter.pageSize) {
				task.adapter.hasMore = false;
			} else {
				task.adapter.hasMore = true;
			}

			task.adapter.newComments.addAll(task.adapter.fetchedPage);
			task.adapter.loadedCount += task.adapter.fetchedPage.size();
		}

		task.adapter.refreshListener.onDataChanged();
		task.adapter.loading = false;
	}
}
