/*
 * On the worker thread, deletes the provider row for the record's apk id, then the record's temp
 * file, packageName_apkId.temp in the market directory, through PackageUtils.deleteFileOrAppFile.
 * deleteActiveExceptVerifying posts it for each record it removes.
 */
package unnamed;

import com.elraria.nmarket.provider.MarketProvider;

import java.io.File;

final class DeleteDownloadTask
	implements Runnable
{
	public final void run() {
		manager.resolver
				.delete(
						MarketProvider.DOWNLOAD_URI,
						"apk_id = ?",
						new String[] { String.valueOf(download.apkId) });
		File file = new File(MarketStorage.getMarketDir(), download.packageName + "_" + download.apkId + ".temp");
		PackageUtils.deleteFileOrAppFile(file);
	}

	private final DownloadRecord download;

	final DownloadManagerImpl manager;

	DeleteDownloadTask(DownloadManagerImpl downloadmanagerimpl,
			DownloadRecord downloadtask) {
		manager = downloadmanagerimpl;
		download = downloadtask;
	}
}
