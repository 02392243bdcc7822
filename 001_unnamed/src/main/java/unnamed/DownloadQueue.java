package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.download.Download.DownloadPatchType;
import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.download.Download.DownloadType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * @see DownloadHost
 */
public final class DownloadQueue implements DownloadHost, DownloadStartListener {
    /**
     * Queue starts and listener callbacks are posted to the main looper, where most mutators also
     * assert they run. The maps below have no locking.
     */
    private final Handler mainHandler;
    public final DownloadManager notifier;

    private final Handler updateHandler;
    LinkedList listeners;
    /**
     * Both maps are keyed by md5, so a file is queued or active at most once. QueueStarter moves a
     * download from queuedDownloads to activeDownloads.
     */
    HashMap activeDownloads;
    /**
     * LinkedHashMap keeps insertion order, which QueueStarter relies on when it picks an entry.
     */
    LinkedHashMap queuedDownloads;
    private Context context;
    NotificationHelper notificationHelper;
    /**
     * Upper bound on activeDownloads. cancelDownload(int) replaces it at runtime.
     */
    int maxConcurrent;

    public DownloadQueue(Context context, NotificationHelper notificationHelper, int maxConcurrent)
    {
        this.context = context;
        this.notificationHelper = notificationHelper;
        this.queuedDownloads = new LinkedHashMap();
        this.activeDownloads = new HashMap();
        this.maxConcurrent = maxConcurrent;

        // Background thread whose handler is returned by getUiHandler. It is started here.
        HandlerThread handlerThread = new HandlerThread("incremental-update-thread");
        handlerThread.start();
        this.updateHandler = new Handler(handlerThread.getLooper());
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.notifier = new DownloadManagerImpl(context, mainHandler);
        this.listeners = new LinkedList();
        // The queue listens to itself so that its onStart can show the "added" toast.
        this.listeners.add(this);
    }

    /**
     * Downloads in VERIFY keep their state. Anything else becomes PAUSED.
     */
    private static void pauseIfNotVerifying(Download download) {
        if (!download.getState().equals(DownloadState.VERIFY)) {
            download.setState(DownloadState.PAUSED);
        }
    }

    /**
     * Posts the start instead of running it, so QueueStarter checks the limit again on the main
     * looper. Nothing is posted when every slot is full.
     */
    private void scheduleStart() {
        if (this.activeDownloads.size() < this.maxConcurrent) {
            this.mainHandler.post(new QueueStarter(this));
        }
    }

    /**
     * Stops everything. Queued downloads are dropped and paused, active tasks are cancelled along
     * with their notifications, and both maps are emptied. Returns how many downloads were
     * touched: 2 queued plus 1 active gives 3.
     */
    @Override
    public final int getActiveCount() {
        int iCancelledDownloadCount = 0;
        Iterator it = this.queuedDownloads.values().iterator();
        while (it.hasNext()) {
            pauseIfNotVerifying((Download) it.next());
            iCancelledDownloadCount++;
        }
        this.queuedDownloads.clear();
        Iterator it2 = this.activeDownloads.values().iterator();
        while (it2.hasNext()) {
            Download download = (Download) it2.next();
            ApkDownloadTask downloadTask = download.getCallback();
            if (downloadTask != null) {
                downloadTask.cancel();
            }
            NotificationHelper.cancelNotification(download.getApkWrapper().getApkId());
            pauseIfNotVerifying(download);
            iCancelledDownloadCount++;
        }
        this.activeDownloads.clear();
        return iCancelledDownloadCount;
    }

    /**
     * Total size in bytes of all active downloads, or 0 when none are running. updateDownload
     * counts this as space already claimed.
     */
    @Override
    public final long getLastChangeTime() {
        Iterator it = this.activeDownloads.values().iterator();
        long j = 0;
        while (it.hasNext()) {
            j += ((Download) it.next()).getSize();
        }
        return j;
    }

    @Override
    public final DownloadManager getNotifier() {
        return this.notifier;
    }


    @Override
    public final Handler getWorkerHandler() {
        return this.mainHandler;
    }


    /**
     * Looks up by apk id, checking queued entries before active ones. Returns null if neither map
     * holds the id. The search is linear in the number of downloads.
     */
    @Override
    public final Download getDownload(int i) {
        Iterator it = this.queuedDownloads.values().iterator();
        while (it.hasNext()) {
            Download download = (Download) it.next();
            if (i == download.getApkWrapper().getApkId()) {
                return download;
            }
        }
        Iterator it2 = this.activeDownloads.values().iterator();
        while (it2.hasNext()) {
            Download download2 = (Download) it2.next();
            if (i == download2.getApkWrapper().getApkId()) {
                return download2;
            }
        }
        return null;
    }


    /**
     * Unlike getActiveCount, this leaves download states as they are. Queued entries are simply
     * forgotten before the notifier is flushed.
     */
    @Override
    public final void refresh() {
        NetworkUtil.assertMainThread();
        this.queuedDownloads.clear();
        Iterator it = this.activeDownloads.values().iterator();
        while (it.hasNext()) {
            Download download = (Download) it.next();
            ApkDownloadTask downloadTask = download.getCallback();
            if (downloadTask != null) {
                downloadTask.cancel();
            }
            NotificationHelper.cancelNotification(download.getApkWrapper().getApkId());
        }
        this.activeDownloads.clear();
        this.notifier.flush();
    }


    /**
     * Sets the concurrency limit to i. Shrinking moves the surplus active downloads back to the
     * queue: 3 active with i = 1 requeues 2. Which ones move depends on HashMap iteration order.
     */
    @Override
    public final void cancelDownload(int i) {
        NetworkUtil.assertMainThread();
        this.maxConcurrent = i;
        int size = this.activeDownloads.size();
        if (i < size) {
            Iterator it = this.activeDownloads.values().iterator();
            LinkedList linkedList = new LinkedList();
            int i2 = 0;
            while (it.hasNext() && i2 < size - i) {
                Download download = (Download) it.next();
                NotificationHelper.cancelNotification(download.getApkWrapper().getApkId());
                ApkDownloadTask downloadTask = download.getCallback();
                if (downloadTask != null) {
                    downloadTask.cancel();
                }
                download.setState(DownloadState.QUEUED);
                this.queuedDownloads.put(download.getMd5(), download);
                DownloadManager downloadManager = this.notifier;
                DownloadState state = download.getState();
                downloadManager.notifyState(state, download.getApkWrapper().getApkId());
                i2++;
                linkedList.add(download);
            }
            // Removal waits until after the loop, because removing from the map while iterating it
            // would throw ConcurrentModificationException.
            Iterator it2 = linkedList.iterator();
            while (it2.hasNext()) {
                this.activeDownloads.remove(((Download) it2.next()).getMd5());
            }
        } else if (i > size) {
            // Only checks that something is queued; posts one start attempt per freed slot
            Iterator it = this.queuedDownloads.values().iterator();
            for (int i3 = 0; it.hasNext() && i3 < i - size; i3++) {
                scheduleStart();
            }
        }
    }

    @Override
    public final boolean isRunning() {
        return this.activeDownloads.isEmpty();
    }

    /**
     * If no unfinished download has this id, str is stored for the id in the notifier and the
     * event is recorded. Otherwise the running download is cancelled and marked CANCELLED.
     */
    @Override
    public final void updateDestination(int i, String str) {
        NetworkUtil.assertMainThread();
        Download download = getDownload(i);
        if (download == null || download.isFinished()) {
            this.notifier.setIntFor(str, i);
            StatisticsManager.recordEvent(29, Integer.valueOf(i));
            return;
        }
        ApkDownloadTask downloadTask = download.getCallback();
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        pauseDownload(download);
        NotificationHelper.cancelNotification(i);
        download.setState(DownloadState.CANCELLED);
    }

    @Override
    public final void addRequest(DownloadStartListener listener) {
        NetworkUtil.assertMainThread();
        this.listeners.add(listener);
    }



    @Override
    public final void addDownload(Download download)
    {
        updateDownload(download, true);
    }

    /**
     * When z is false, no toasts are shown and listeners are not told about the start. State
     * changes still happen.
     */
    @Override
    public final void updateDownload(Download download, boolean z)
    {
        NetworkUtil.assertMainThread();
        download.setPatchInfo(this);
        String md5 = download.getMd5();
        Download existingDownload = null;
        if (this.activeDownloads.containsKey(md5)) {
            existingDownload = (Download) this.activeDownloads.get(md5);
        } else if (this.queuedDownloads.containsKey(md5)) {
            existingDownload = (Download) this.queuedDownloads.get(md5);
        }
        // Rejects an md5 that is already queued or active, and any download not in UNQUEUED. A
        // second call for the same download therefore only logs.
        if (null != existingDownload ||
                !download.getState().equals(DownloadState.UNQUEUED))
        {
            VolleyLog.logWtf("Tried to add invalid download to DownloadQueue.");
            if (z) {
                Toast.makeText(this.context, R.string.download_failed_already_exists, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Space needed: sizes of running downloads plus this one plus 16 MB headroom
        long j = download.getSize();
        if (download.getType().equals(DownloadType.CONTINUE)) {
            long length = download.getApkWrapper().getTempFile().length();
            j -= length;
            VolleyLog.logDebug("Restart download, Total size : %s, Temp file size : %s", StorageUtils.formatBytes(j), StorageUtils.formatBytes(length));
        }
        // 16777216 is 16 MB. Example: with 30 MB active and a 50 MB CONTINUE download that has 20
        // MB on disk, 30 + 30 + 16 = 76 MB is needed.
        long lastChangeTime = getLastChangeTime() + j + 16777216L;
        long j2 = StorageUtils.availableDownloadCacheBytes();
        long j3 = StorageUtils.availableDataBytes();
        long j4 = StorageUtils.availableExternalBytes();
        VolleyLog.logDebug("[Needed space : %s], Download size : %s, Cache partition space : %s, Data partition space : %s, External storage space : %s", StorageUtils.formatBytes(lastChangeTime), StorageUtils.formatBytes(j), StorageUtils.formatBytes(j2), StorageUtils.formatBytes(j3), StorageUtils.formatBytes(j4));
        // Passes if mounted external storage has strictly more than the needed space, or the data
        // partition has at least that much. The cache partition reading is only logged.
        if (!((StorageUtils.isExternalStorageMounted() && j4 > lastChangeTime) || j3 >= lastChangeTime)) {
            // On failure the download stays out of both maps and is marked ERROR with progress
            // 498.
            download.setProgress(498);
            download.setState(DownloadState.ERROR);
            if (z) {
                Toast.makeText(this.context, R.string.storage_space_not_enough, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // The same calculation is repeated with fresh storage readings. These values drive the
        // location choice below.
        long j5 = download.getSize();
        if (download.getType().equals(DownloadType.CONTINUE)) {
            long length2 = download.getApkWrapper().getTempFile().length();
            j5 -= length2;
            VolleyLog.logDebug("Restart download, Total size : %s, Temp file size : %s", StorageUtils.formatBytes(j5), StorageUtils.formatBytes(length2));
        }
        long lastChangeTime2 = getLastChangeTime() + j5 + 16777216L;
        long j6 = StorageUtils.availableDownloadCacheBytes();
        long j7 = StorageUtils.availableDataBytes();
        long j8 = StorageUtils.availableExternalBytes();
        VolleyLog.logDebug("[Needed space : %s], Download size : %s, Cache partition space : %s, Data partition space : %s, External storage space : %s", StorageUtils.formatBytes(lastChangeTime2), StorageUtils.formatBytes(j5), StorageUtils.formatBytes(j6), StorageUtils.formatBytes(j7), StorageUtils.formatBytes(j8));
        // The prompt listeners change this preference to 2 or 3 and then call this method again.
        int iValue = PrefKeys.downloadLocation.get();
        download.getApkWrapper().setState(iValue);
        // When this condition is false, the method ends with the download still UNQUEUED and in
        // neither map.
        if (!download.isActive() || (StorageUtils.isExternalStorageMounted() && j8 >= lastChangeTime2 && iValue != 2)) {
            if (iValue == 3) {
                // External storage preferred but not usable: ask before falling back to internal memory
                if (!StorageUtils.isExternalStorageMounted() || j8 < lastChangeTime2) {
                    // Without a tracked activity no prompt can be shown, and the download stays
                    // UNQUEUED and outside both maps.
                    final ActivityTracker instance = ActivityTracker.getInstance();
                    if (instance.hasActivity()) {
                        Activity activity = instance.getActivity();
                        if (activity == null) {
                            return;
                        }
                        // Returning here leaves the download UNQUEUED and unmapped, so the
                        // dialog's retry passes the duplicate check above.
                        new AlertDialog.Builder(activity).setMessage(R.string.download_to_memory).setTitle(R.string.important_prompt).setPositiveButton(R.string.ok, new MemoryPromptOkListener(this, download, activity)).setNegativeButton(R.string.cancel, new MemoryPromptCancelListener(this, download)).setOnCancelListener(new MemoryPromptDismissListener(this, download)).show();
                        return;
                    }
                    return;
                }
            } else if (iValue == 2 && j7 < lastChangeTime2) {
                // Internal memory preferred but too small: ask before switching to the SD card
                final ActivityTracker instance2 = ActivityTracker.getInstance();
                if (instance2.hasActivity()) {
                    Activity activity2 = instance2.getActivity();
                    if (activity2 == null) {
                        return;
                    }
                    // As above, the retry from this dialog depends on the download still being
                    // UNQUEUED.
                    new AlertDialog.Builder(activity2).setMessage(R.string.download_to_sdcard).setTitle(R.string.important_prompt).setPositiveButton(R.string.ok, new SdcardPromptOkListener(this, download, activity2)).setNegativeButton(R.string.cancel, new SdcardPromptCancelListener(this, download)).setOnCancelListener(new SdcardPromptDismissListener(this, download)).show();
                    return;
                }
                return;
            }
            VolleyLog.logDebug("Download %s added to DownloadQueue[%d]", download.toString(), download.getApkWrapper().getApkId());
            // With z set, START is posted to the main handler, so every listener's onStart runs
            // after this method returns.
            if (z) {
                DownloadState downloadState = DownloadState.QUEUED;
                download.updateState(downloadState);

                switch (downloadState) {
                    case QUEUED:
                        QueueEvent event = QueueEvent.START;
                        switch (event) {
                            case START:
                                mainHandler.post(new ListenerStartNotifier(this, event, download));
                                break;
                            default:
                                throw new IllegalStateException("Bad listener type.");
                        }
                        break;
                    default:
                        break;
                }
            } else {
                DownloadState state = DownloadState.QUEUED;
                download.updateState(state);
            }
            // The download is queued only after every check has passed. scheduleStart may move it
            // to activeDownloads on a later turn of the main looper.
            this.queuedDownloads.put(download.getMd5(), download);
            this.notifier.enqueue(download.getProgressListener());
            scheduleStart();
        }
    }

    /** Re-queues every paused download stored by the notifier and returns how many were re-queued. */
    @Override
    public final int getQueueSize() {
        // Walks the stored entries from last to first. Only PAUSED entries are rebuilt and
        // re-added as CONTINUE from their saved offset.
        List<DownloadRecord> allDownloads = this.notifier.getAll();
        int size = allDownloads.size() - 1;
        int i = 0;
        for (int i2 = size; i2 >= 0; i2--)
        {
            DownloadRecord entry = allDownloads.get(i2);
            if (entry.state == DownloadState.PAUSED.ordinal()) {
                ApkWrapper download;
                // Full downloads and patches are rebuilt differently. Patches also carry the full
                // size.
                if (entry.downloadTypeCode == DownloadPatchType.FULLDOWNLOAD.ordinal()) {
                    download = MarketStorage.createItem(entry.apkId, entry.packageId, entry.signature, entry.apkMd5, entry.apkName, entry.packageName, entry.versionCode, entry.versionName, entry.downloadUrl, entry.iconUrl, entry.appInfo.totalBytes);
                } else {
                    download = MarketStorage.createItem(entry.apkId, entry.packageId, entry.signature, entry.apkMd5, entry.apkName, entry.packageName, entry.versionCode, entry.versionName, entry.downloadUrl, entry.iconUrl, entry.appInfo.totalBytes, DownloadPatchType.PATCHDOWNLOAD.ordinal(), entry.fullSize);
                }
                Download item = new DownloadItem(DownloadType.CONTINUE, entry.downloadTag, entry.downloadOffset, download);
                updateDownload(item, true);
                // The entry is marked QUEUED and counted only if updateDownload queued it.
                if (this.queuedDownloads.get(item.getMd5()) == item) {
                    entry.state = DownloadState.QUEUED.ordinal();
                    i++;
                }
            }
        }
        if (i > 0)
        {
            ElrariaMarketApp.getInstance().getDownloadManager().executeAll();
        }
        return i;
    }

    @Override
    public final Handler getUiHandler() {
        return this.updateHandler;
    }


    @Override
    public final void removeRequest(DownloadStartListener listener) {
        NetworkUtil.assertMainThread();
        this.listeners.remove(listener);
    }

    /**
     * Null or finished downloads are ignored. Otherwise the task is cancelled, the download leaves
     * the queue, and it ends PAUSED, where updateDestination would mark it CANCELLED.
     */
    @Override
    public final void removeDownload(Download download) {
        NetworkUtil.assertMainThread();
        if (download == null || download.isFinished()) {
            return;
        }
        ApkDownloadTask downloadTask = download.getCallback();
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        pauseDownload(download);
        NotificationHelper.cancelNotification(download.getApkWrapper().getApkId());
        download.setState(DownloadState.PAUSED);
    }

    /**
     * Only removes from the maps and leaves the state to the caller. Freeing an active slot lets
     * the next queued download start; removing a queued one does not.
     */
    @Override
    public final void pauseDownload(Download download) {
        VolleyLog.logDebug("Download %s removed from DownloadQueue", download.toString());
        String md5 = download.getMd5();
        if (this.queuedDownloads.containsKey(md5)) {
            this.queuedDownloads.remove(md5);
            return;
        }
        this.activeDownloads.remove(md5);
        scheduleStart();
    }

    @Override
    public final void resumeDownload(Download download) {
        this.notifier.setIntFor(download.getDownloadUrl(), download.getApkWrapper().getApkId());
    }

    @Override
    public final void completeDownload(Download download) {
        this.notifier.notifyStateWithMessage(download.getState(), download.getApkWrapper().getApkId(), download.getIconUrl());
    }


    /**
     * CONTINUE downloads, such as those re-added by getQueueSize, get no toast.
     */
    @Override
    public final void onStart(Download download) {
        VolleyLog.logDebug("%s: onStart", download.toString());
        if (!download.getType().equals(DownloadType.CONTINUE)) {
            Toast.makeText(this.context, R.string.add_download_success, Toast.LENGTH_SHORT).show();
        }
    }
}
