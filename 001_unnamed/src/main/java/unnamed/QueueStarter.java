/*
 * Posted to the main handler by DownloadQueue.scheduleStart, it starts at most one queued download
 * while the active count is below the limit. The chosen download leaves queuedDownloads, becomes
 * DOWNLOADING in activeDownloads, has its state pushed to the notifier and gets a new
 * ApkDownloadTask.
 */
package unnamed;

import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.download.Download.DownloadState;

final class QueueStarter implements Runnable {
    final DownloadQueue queue;

    QueueStarter(DownloadQueue downloadQueue) {
        this.queue = downloadQueue;
    }

    @Override
    public final void run()
    {
        NetworkUtil.assertMainThread();
        // Checked again here because several starters may be posted before any runs.
        if (this.queue.activeDownloads.size() < this.queue.maxConcurrent)
        {
            // Picks the last queued entry in insertion order
            Download download = null;
            for (String key : (java.util.Set<String>) this.queue.queuedDownloads.keySet())
            {
                Download candidate = (Download) this.queue.queuedDownloads.get(key);
                // Entries in other states are skipped and stay in the map.
                if (candidate.getState().equals(DownloadState.QUEUED))
                {
                    download = candidate;
                }
            }
            if (download != null)
            {
                this.queue.queuedDownloads.remove(download.getDownloadUrl());
                DownloadQueue queue = this.queue;
                VolleyLog.logDebug("Download %s starting", download.toString());
                download.setState(DownloadState.DOWNLOADING);
                queue.activeDownloads.put(download.getDownloadUrl(), download);
                queue.notifier.updateState(download.getState(), download.getApkWrapper().getApkId());
                new ApkDownloadTask(queue.notificationHelper, download).execute(new Void[0]);
            }
        }
    }
}
