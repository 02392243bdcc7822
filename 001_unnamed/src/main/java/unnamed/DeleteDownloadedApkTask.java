/*
 * Deletes the provider row for apkid, then the file at path. If that path does not exist, its last
 * segment is deleted as a private app file via Context.deleteFile. A null or empty path deletes
 * only the row.
 */
package unnamed;

import android.text.TextUtils;

import com.elraria.nmarket.provider.MarketProvider;

import java.io.File;

final class DeleteDownloadedApkTask
	implements Runnable
{

	public final void run() {
		manager.resolver.delete(MarketProvider.DOWNLOAD_URI,
				"apk_id = ?",
				new String[] { String.valueOf(apkid) });
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			} else {
				manager.context.deleteFile(file.getName());
			}
		}
		return;
	}

	final DownloadManagerImpl manager;
	private final String path;
	private final int apkid;

	DeleteDownloadedApkTask(DownloadManagerImpl downloadmanagerimpl, int i,
			String s) {
		manager = downloadmanagerimpl;
		apkid = i;
		path = s;
	}
}
