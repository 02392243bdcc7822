/*
 * Deletes the download rows that match the selection and arguments given to deleteRows. The
 * resolver call runs on the worker thread with both passed through unchanged.
 */
package unnamed;

import com.elraria.nmarket.provider.MarketProvider;

final class DeleteRecordsTask
	implements Runnable
{

	public final void run() {
		manager.resolver
				.delete(MarketProvider.DOWNLOAD_URI, selection, selectionArgs);
	}

	private final String selectionArgs[];
	final DownloadManagerImpl manager;
	private final String selection;

	DeleteRecordsTask(DownloadManagerImpl downloadmanagerimpl, String s,
			String as[]) {
		manager = downloadmanagerimpl;
		selection = s;
		selectionArgs = as;
	}
}
