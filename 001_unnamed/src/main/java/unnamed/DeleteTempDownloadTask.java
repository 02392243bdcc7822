/*
 * Deletes the row for apkId and the temp file packageName_apkId.temp in the market directory.
 * DownloadManagerImpl.deleteActiveDownload posts it after dropping the record from the active
 * list.
 */
package unnamed;

import com.elraria.nmarket.provider.MarketProvider;

import java.io.File;

final class DeleteTempDownloadTask
	implements Runnable
{

	public final void run() {
		manager.resolver
				.delete(
						MarketProvider.DOWNLOAD_URI,
						"apk_id = ?",
						new String[] { String
								.valueOf(apkId) });
		File file = new File(MarketStorage.getMarketDir(), packageName + "_" + apkId + ".temp");
		PackageUtils.deleteFileOrAppFile(file);
	}

	private final String packageName;
	final DownloadManagerImpl manager;
	private final int apkId;

	DeleteTempDownloadTask(DownloadManagerImpl downloadmanagerimpl, int i,
			String s) {
		manager = downloadmanagerimpl;
		apkId = i;
		packageName = s;
	}

}
