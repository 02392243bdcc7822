/*
 * Deletes the file at path, or, when it does not exist, the private app file with the same name
 * via Context.deleteFile. A null or empty path does nothing.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;

final class DeleteFileTask
	implements Runnable
{

	public final void run() {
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

	private final String path;

	final DownloadManagerImpl manager;

	DeleteFileTask(DownloadManagerImpl downloadmanagerimpl, String s) {
		manager = downloadmanagerimpl;
		path = s;
	}
}
