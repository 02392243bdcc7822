/*
 * Runs on the manager's worker thread and is posted by the DownloadManagerImpl constructor. It
 * first rewrites each DOWNLOADING or QUEUED row to PAUSED, taking current_bytes and progress from
 * the temp file on disk. It then loads resumable rows into the active list and SUCCESS and
 * INSTALLED rows into the finished list. Only after that does it set loaded and post
 * NotifyStatusListenersTask, so listeners see both lists filled.
 */
package unnamed;

import android.content.ContentValues;
import android.os.Looper;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.provider.MarketProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

final class InitDownloadsTask
	implements Runnable
{
	public final void run() {
		// Interrupted downloads are marked paused, with progress taken from their temp files.
		Iterator iterator = manager.queryIncompleteRows().iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			FileRecord filerecord = (FileRecord) iterator.next();
			ElrariaMarketApp.getInstance().getConnectionManager();
			NotificationHelper.cancelNotification(filerecord.fileId);
			File file = new File(MarketStorage.getMarketDir(),
					filerecord.filePath + "_" + filerecord.fileId + ".temp");
			// A missing temp file counts as 0 bytes. For 300 bytes on disk and a fileSize of 1200,
			// progress is 300 * 100 / 1200 = 25.
			long l = 0L;
			if (file.exists()) {
				l = file.length();
			}
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("state", Integer
					.valueOf(Download.DownloadState.PAUSED.ordinal()));
			contentvalues.put("current_bytes", Long.valueOf(l));
			contentvalues.put("progress", Long.valueOf(l * 100L
					/ filerecord.fileSize));
			manager.resolver.update(MarketProvider.DOWNLOAD_URI, contentvalues,
					"apk_id = ?", new String[] { String
							.valueOf(filerecord.fileId) });
		} while (true);
		if (Looper.myLooper() != null
				&& Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException(
					"This method cannot be called from the UI thread.");
		}
		else {
			ArrayList arraylist = new ArrayList();
			arraylist.addAll(manager.querySuccessful());
			arraylist.addAll(manager.queryInstalled());
			manager.activeDownloads.addAll(manager.queryResumable());
			manager.finishedDownloads.addAll(arraylist);
			manager.loaded = true;
			manager.callbackHandler.post(new NotifyStatusListenersTask(manager));
			return;
		}
	}

	final DownloadManagerImpl manager;

	InitDownloadsTask(DownloadManagerImpl downloadmanagerimpl) {
		manager = downloadmanagerimpl;
	}
}
