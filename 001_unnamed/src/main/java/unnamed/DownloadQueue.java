/*
 * Keeps a bounded set of running APK downloads and a waiting queue, both keyed by download url.
 * updateDownload admits a download after a duplicate check and a free-space check, and when the
 * preferred storage location lacks room it opens a prompt whose listeners call back into it. An
 * admitted download is stored in queuedDownloads, recorded through the notifier and followed by a
 * QueueStarter posted to the main handler, which moves one queued download into activeDownloads
 * and runs its task. dequeue, pause, cancel and limit changes take downloads out again and post
 * further start attempts. The maps and listener list are used from the main thread, and most
 * public mutators assert it.
 */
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
     * Handler on the main looper; QueueStarter and listener notifications are posted here and the
     * notifier is built with it, so the queue changes they make happen on the main thread.
     */
    private final Handler mainHandler;
    /**
     * Store of download records: updateDownload adds to it, state changes are pushed to it, and
     * resumePaused reads its paused entries back.
     */
    public final DownloadManager notifier;

    /**
     * Handler of a background HandlerThread; this class only hands it out through
     * getWorkerHandler.
     */
    private final Handler workerHandler;
    /**
     * Receivers of START events, walked in order by ListenerNotifier. The queue registers itself
     * first, so its own onStart runs before listeners added later, and a listener added twice is
     * notified twice.
     */
    LinkedList listeners;
    /**
     * Both maps are keyed by download url, so a file is queued or active at most once. QueueStarter moves a
     * download from queuedDownloads to activeDownloads.
     */
    HashMap activeDownloads;
    /**
     * Insertion order matters: QueueStarter takes the last QUEUED entry, so the most recently
     * queued download starts first.
     */
    LinkedHashMap queuedDownloads;
    /**
     * Used for toasts and passed to the notifier.
     */
    private Context context;
    /**
     * Handed to every ApkDownloadTask that QueueStarter creates; notifications are cancelled
     * through NotificationHelper's static method instead.
     */
    NotificationHelper notificationHelper;
    /**
     * Upper bound on activeDownloads. setMaxConcurrent(int) replaces it at runtime.
     */
    int maxConcurrent;

    /**
     * maxConcurrent is taken as given; with 0 no download ever starts until setMaxConcurrent
     * raises it.
     */
    public DownloadQueue(Context context, NotificationHelper notificationHelper, int maxConcurrent)
    {
        this.context = context;
        this.notificationHelper = notificationHelper;
        this.queuedDownloads = new LinkedHashMap();
        this.activeDownloads = new HashMap();
        this.maxConcurrent = maxConcurrent;

        // Background thread whose handler is returned by getWorkerHandler. It is started here.
        HandlerThread handlerThread = new HandlerThread("incremental-update-thread");
        handlerThread.start();
        // getLooper blocks until the thread has created its looper and returns null for a thread
        // that was never started, so start() has to come first.
        this.workerHandler = new Handler(handlerThread.getLooper());
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.notifier = new DownloadManagerImpl(context, mainHandler);
        this.listeners = new LinkedList();
        // The queue is its own first listener, so every START event reaches its onStart.
        this.listeners.add(this);
    }

    /**
     * Downloads in VERIFY keep that state; every other state becomes PAUSED.
     */
    private static void pauseIfNotVerifying(Download download) {
        if (!download.getState().equals(DownloadState.VERIFY)) {
            download.setState(DownloadState.PAUSED);
        }
    }

    /**
     * Posts at most one start attempt and only while a slot is free. QueueStarter checks again
     * when it runs: with limit 2 and 1 active, two posts start only one download.
     */
    private void scheduleStart() {
        if (this.activeDownloads.size() < this.maxConcurrent) {
            this.mainHandler.post(new QueueStarter(this));
        }
    }

    /**
     * Empties both maps and returns how many downloads they held, so 2 queued and 1 active give 3,
     * including any left in VERIFY. No start attempt is posted and this method makes no notifier
     * call itself.
     */
    @Override
    public final int pauseAll() {
        int iCancelledDownloadCount = 0;
        Iterator queuedIterator = this.queuedDownloads.values().iterator();
        while (queuedIterator.hasNext()) {
            pauseIfNotVerifying((Download) queuedIterator.next());
            iCancelledDownloadCount++;
        }
        // Cleared after the loop, because removing from the map while iterating its values view
        // would break the iterator.
        this.queuedDownloads.clear();
        Iterator activeIterator = this.activeDownloads.values().iterator();
        while (activeIterator.hasNext()) {
            Download download = (Download) activeIterator.next();
            ApkDownloadTask downloadTask = download.getTask();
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
     * Sums getSize over active downloads only, 0 when none; queued downloads are not counted.
     * updateDownload adds this to the new download's bytes when checking free space.
     */
    @Override
    public final long getActiveTotalSize() {
        Iterator activeIterator = this.activeDownloads.values().iterator();
        long totalSize = 0;
        while (activeIterator.hasNext()) {
            totalSize += ((Download) activeIterator.next()).getSize();
        }
        return totalSize;
    }

    @Override
    public final DownloadManager getNotifier() {
        return this.notifier;
    }


    @Override
    public final Handler getMainHandler() {
        return this.mainHandler;
    }


    /**
     * Linear search by apk id, queue first, then active; the first match wins and null means
     * neither map holds it.
     */
    @Override
    public final Download getDownload(int apkId) {
        Iterator queuedIterator = this.queuedDownloads.values().iterator();
        while (queuedIterator.hasNext()) {
            Download queuedDownload = (Download) queuedIterator.next();
            if (apkId == queuedDownload.getApkWrapper().getApkId()) {
                return queuedDownload;
            }
        }
        Iterator activeIterator = this.activeDownloads.values().iterator();
        while (activeIterator.hasNext()) {
            Download activeDownload = (Download) activeIterator.next();
            if (apkId == activeDownload.getApkWrapper().getApkId()) {
                return activeDownload;
            }
        }
        return null;
    }


    /**
     * Unlike pauseAll, this leaves download states as they are. Queued entries are simply
     * forgotten before the notifier is flushed.
     */
    @Override
    public final void refresh() {
        // No start attempt follows, so nothing runs until updateDownload is called again.
        NetworkUtil.assertMainThread();
        this.queuedDownloads.clear();
        Iterator activeIterator = this.activeDownloads.values().iterator();
        while (activeIterator.hasNext()) {
            Download download = (Download) activeIterator.next();
            ApkDownloadTask downloadTask = download.getTask();
            if (downloadTask != null) {
                downloadTask.cancel();
            }
            NotificationHelper.cancelNotification(download.getApkWrapper().getApkId());
        }
        this.activeDownloads.clear();
        this.notifier.deleteActiveExceptVerifying();
    }


    /**
     * Sets the concurrency limit to newLimit. Shrinking moves the surplus active downloads back to the
     * queue: 3 active with newLimit = 1 requeues 2. Which ones move depends on HashMap iteration order.
     */
    @Override
    public final void setMaxConcurrent(int newLimit) {
        NetworkUtil.assertMainThread();
        // Stored first, so any QueueStarter already posted compares against the new limit.
        this.maxConcurrent = newLimit;
        int size = this.activeDownloads.size();
        if (newLimit < size) {
            Iterator iterator = this.activeDownloads.values().iterator();
            LinkedList requeued = new LinkedList();
            int requeuedCount = 0;
            // Only size - newLimit downloads move; with newLimit 0 or below every active download
            // is requeued and none can start until the limit is raised.
            while (iterator.hasNext() && requeuedCount < size - newLimit) {
                Download download = (Download) iterator.next();
                NotificationHelper.cancelNotification(download.getApkWrapper().getApkId());
                ApkDownloadTask downloadTask = download.getTask();
                if (downloadTask != null) {
                    downloadTask.cancel();
                }
                download.setState(DownloadState.QUEUED);
                // Requeued downloads are appended to the queue, so the next start picks the last
                // of them, ahead of downloads queued earlier.
                this.queuedDownloads.put(download.getDownloadUrl(), download);
                DownloadManager downloadManager = this.notifier;
                DownloadState state = download.getState();
                downloadManager.updateState(state, download.getApkWrapper().getApkId());
                requeuedCount++;
                requeued.add(download);
            }
            // Removal is deferred to this second loop because removing from activeDownloads while
            // iterating its values view would break that iterator.
            Iterator requeuedIterator = requeued.iterator();
            while (requeuedIterator.hasNext()) {
                this.activeDownloads.remove(((Download) requeuedIterator.next()).getDownloadUrl());
            }
        } else if (newLimit > size) {
            // Only checks that something is queued; posts one start attempt per freed slot
            Iterator iterator = this.queuedDownloads.values().iterator();
            // Raising the limit from 1 to 3 with 1 active posts 2 start attempts; each
            // QueueStarter checks the limit again and takes one QUEUED entry.
            for (int slot = 0; iterator.hasNext() && slot < newLimit - size; slot++) {
                scheduleStart();
            }
        }
    }

    /**
     * True when nothing is running, even if downloads still wait in queuedDownloads.
     */
    @Override
    public final boolean isIdle() {
        return this.activeDownloads.isEmpty();
    }

    /**
     * If no unfinished download has this id, its active record and temp file are deleted and the
     * event is recorded. Otherwise the running download is cancelled and marked CANCELLED.
     */
    @Override
    public final void cancelDownload(int apkId, String packageName) {
        NetworkUtil.assertMainThread();
        Download download = getDownload(apkId);
        // A finished download takes the same path as a missing one; packageName is used only on
        // this path.
        if (download == null || download.isFinished()) {
            this.notifier.deleteActiveDownload(packageName, apkId);
            StatisticsManager.recordEvent(29, Integer.valueOf(apkId));
            return;
        }
        ApkDownloadTask downloadTask = download.getTask();
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        // If the download was active, dequeue frees its slot and posts the next start attempt.
        dequeue(download);
        NotificationHelper.cancelNotification(apkId);
        download.setState(DownloadState.CANCELLED);
    }

    /**
     * Appended, so listeners receive START events in registration order after the queue itself.
     */
    @Override
    public final void addRequest(DownloadStartListener listener) {
        NetworkUtil.assertMainThread();
        this.listeners.add(listener);
    }



    @Override
    public final void addDownload(Download download)
    {
        // Same as updateDownload with notifyUser set: toasts may appear and listeners get START.
        updateDownload(download, true);
    }

    /**
     * When notifyUser is false, no toasts are shown and listeners are not told about the start. State
     * changes still happen.
     */
    @Override
    public final void updateDownload(Download download, boolean notifyUser)
    {
        NetworkUtil.assertMainThread();
        // Set before any check, so even a rejected download points at this queue.
        download.setHost(this);
        String downloadUrl = download.getDownloadUrl();
        Download existingDownload = null;
        if (this.activeDownloads.containsKey(downloadUrl)) {
            existingDownload = (Download) this.activeDownloads.get(downloadUrl);
        } else if (this.queuedDownloads.containsKey(downloadUrl)) {
            existingDownload = (Download) this.queuedDownloads.get(downloadUrl);
        }
        // Rejects a download url that is already queued or active, and any download not in UNQUEUED. A
        // second call for the same download therefore only logs.
        if (null != existingDownload ||
                !download.getState().equals(DownloadState.UNQUEUED))
        {
            VolleyLog.logWtf("Tried to add invalid download to DownloadQueue.");
            if (notifyUser) {
                Toast.makeText(this.context, R.string.download_failed_already_exists, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Space needed: sizes of running downloads plus this one plus 16 MB headroom
        long downloadBytes = download.getSize();
        // For a CONTINUE download only the bytes not yet in its temp file count: size 100 MiB with
        // a 40 MiB temp file counts 60 MiB.
        if (download.getType().equals(DownloadType.CONTINUE)) {
            long tempFileBytes = download.getApkWrapper().getTempFile().length();
            downloadBytes -= tempFileBytes;
            VolleyLog.logDebug("Restart download, Total size : %s, Temp file size : %s", StorageUtils.formatBytes(downloadBytes), StorageUtils.formatBytes(tempFileBytes));
        }
        // 16777216 is 16 × 1024 × 1024; with 50 MiB running and 60 MiB left, 126 MiB are needed.
        long neededBytes = getActiveTotalSize() + downloadBytes + 16777216L;
        long cacheBytes = StorageUtils.availableDownloadCacheBytes();
        long dataBytes = StorageUtils.availableDataBytes();
        long externalBytes = StorageUtils.availableExternalBytes();
        VolleyLog.logDebug("[Needed space : %s], Download size : %s, Cache partition space : %s, Data partition space : %s, External storage space : %s", StorageUtils.formatBytes(neededBytes), StorageUtils.formatBytes(downloadBytes), StorageUtils.formatBytes(cacheBytes), StorageUtils.formatBytes(dataBytes), StorageUtils.formatBytes(externalBytes));
        // Passes when mounted external storage has strictly more than needed or the data partition
        // has at least as much; cache space is only logged. On failure the download becomes ERROR
        // with status 498 and is neither queued nor recorded.
        if (!((StorageUtils.isExternalStorageMounted() && externalBytes > neededBytes) || dataBytes >= neededBytes)) {
            download.setStatusCode(498);
            download.setState(DownloadState.ERROR);
            if (notifyUser) {
                Toast.makeText(this.context, R.string.storage_space_not_enough, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // The same figures are computed again for the location decision below.
        long freshDownloadBytes = download.getSize();
        if (download.getType().equals(DownloadType.CONTINUE)) {
            long freshTempFileBytes = download.getApkWrapper().getTempFile().length();
            freshDownloadBytes -= freshTempFileBytes;
            VolleyLog.logDebug("Restart download, Total size : %s, Temp file size : %s", StorageUtils.formatBytes(freshDownloadBytes), StorageUtils.formatBytes(freshTempFileBytes));
        }
        long freshNeededBytes = getActiveTotalSize() + freshDownloadBytes + 16777216L;
        long freshCacheBytes = StorageUtils.availableDownloadCacheBytes();
        long freshDataBytes = StorageUtils.availableDataBytes();
        long freshExternalBytes = StorageUtils.availableExternalBytes();
        VolleyLog.logDebug("[Needed space : %s], Download size : %s, Cache partition space : %s, Data partition space : %s, External storage space : %s", StorageUtils.formatBytes(freshNeededBytes), StorageUtils.formatBytes(freshDownloadBytes), StorageUtils.formatBytes(freshCacheBytes), StorageUtils.formatBytes(freshDataBytes), StorageUtils.formatBytes(freshExternalBytes));
        int downloadLocation = PrefKeys.downloadLocation.get();
        // The preferred location is stored on the download's apk before routing; only 2 and 3 can
        // lead to a prompt.
        download.getApkWrapper().setLocation(downloadLocation);
        // Entered when isActive() is false, or when mounted external storage has room and the
        // location is not 2; otherwise the method returns without queuing, toasting or changing
        // state.
        if (!download.isActive() || (StorageUtils.isExternalStorageMounted() && freshExternalBytes >= freshNeededBytes && downloadLocation != 2)) {
            if (downloadLocation == 3) {
                // External storage preferred but not usable: ask before falling back to internal memory
                if (!StorageUtils.isExternalStorageMounted() || freshExternalBytes < freshNeededBytes) {
                    final ActivityTracker tracker = ActivityTracker.getInstance();
                    // With no tracked activity, or a null one, no prompt appears and the download
                    // stays UNQUEUED outside both maps, with no toast.
                    if (tracker.hasActivity()) {
                        Activity activity = tracker.getActivity();
                        if (activity == null) {
                            return;
                        }
                        // The download is still UNQUEUED, so the OK listener can hand it to
                        // updateDownload again after switching the location to 2; Cancel or
                        // dismissal marks it ERROR with status 499.
                        new AlertDialog.Builder(activity).setMessage(R.string.download_to_memory).setTitle(R.string.important_prompt).setPositiveButton(R.string.ok, new MemoryPromptOkListener(this, download, activity)).setNegativeButton(R.string.cancel, new MemoryPromptCancelListener(this, download)).setOnCancelListener(new MemoryPromptDismissListener(this, download)).show();
                        return;
                    }
                    return;
                }
            } else if (downloadLocation == 2 && freshDataBytes < freshNeededBytes) {
                // Internal memory preferred but too small: ask before switching to the SD card
                final ActivityTracker tracker = ActivityTracker.getInstance();
                // As above, no tracked activity means no prompt and nothing queued.
                if (tracker.hasActivity()) {
                    Activity activity = tracker.getActivity();
                    if (activity == null) {
                        return;
                    }
                    // OK switches the location to 3 and retries, which may lead to the memory
                    // prompt; Cancel or dismissal marks it ERROR with status 499.
                    new AlertDialog.Builder(activity).setMessage(R.string.download_to_sdcard).setTitle(R.string.important_prompt).setPositiveButton(R.string.ok, new SdcardPromptOkListener(this, download, activity)).setNegativeButton(R.string.cancel, new SdcardPromptCancelListener(this, download)).setOnCancelListener(new SdcardPromptDismissListener(this, download)).show();
                    return;
                }
                return;
            }
            VolleyLog.logDebug("Download %s added to DownloadQueue[%d]", download.toString(), download.getApkWrapper().getApkId());
            // With notifyUser set, START is posted to the main handler, so every listener's onStart runs
            // after this method returns.
            if (notifyUser) {
                DownloadState downloadState = DownloadState.QUEUED;
                download.updateState(downloadState);

                // Both switches work on constants, so with notifyUser set exactly one START
                // notification is posted.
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
            // Queued and recorded before the start attempt is posted, so QueueStarter finds it in
            // the map when it runs.
            this.queuedDownloads.put(download.getDownloadUrl(), download);
            this.notifier.addOrRequeue(download.toRecord());
            // Posts nothing when every slot is busy; the download then waits until dequeue or a
            // higher limit posts another attempt.
            scheduleStart();
        }
    }

    /** Re-queues every paused download stored by the notifier and returns how many were re-queued. */
    @Override
    public final int resumePaused() {
        List<DownloadRecord> allDownloads = this.notifier.getActiveDownloads();
        int lastIndex = allDownloads.size() - 1;
        int requeuedCount = 0;
        // Walked from last to first: records [A, B, C] are queued C, B, A, so the first start
        // attempt picks A if nothing else is queued meanwhile.
        for (int i = lastIndex; i >= 0; i--)
        {
            DownloadRecord entry = allDownloads.get(i);
            // Records keep states and patch types as enum ordinals, so they are compared that way.
            if (entry.state == DownloadState.PAUSED.ordinal()) {
                ApkWrapper apk;
                // A full download is rebuilt from the stored fields; any other patch type is
                // rebuilt as PATCHDOWNLOAD and also gets the stored full size.
                if (entry.patchType == DownloadPatchType.FULLDOWNLOAD.ordinal()) {
                    apk = MarketStorage.createItem(entry.apkId, entry.packageId, entry.signature, entry.apkMd5, entry.apkName, entry.packageName, entry.versionCode, entry.versionName, entry.downloadUrl, entry.iconUrl, entry.progress.totalBytes);
                } else {
                    apk = MarketStorage.createItem(entry.apkId, entry.packageId, entry.signature, entry.apkMd5, entry.apkName, entry.packageName, entry.versionCode, entry.versionName, entry.downloadUrl, entry.iconUrl, entry.progress.totalBytes, DownloadPatchType.PATCHDOWNLOAD.ordinal(), entry.fullSize);
                }
                // Resumed as CONTINUE from the stored tag and offset, so updateDownload counts
                // only the bytes missing from its temp file and onStart shows no toast.
                Download item = new DownloadItem(DownloadType.CONTINUE, entry.downloadTag, entry.downloadOffset, apk);
                updateDownload(item, true);
                // The entry is marked QUEUED and counted only if updateDownload queued it.
                if (this.queuedDownloads.get(item.getDownloadUrl()) == item) {
                    entry.state = DownloadState.QUEUED.ordinal();
                    requeuedCount++;
                }
            }
        }
        if (requeuedCount > 0)
        {
            ElrariaMarketApp.getInstance().getDownloadManager().executeAll();
        }
        return requeuedCount;
    }

    /**
     * Handler of the thread started in the constructor; work posted there runs off the main
     * thread, where this class otherwise reads and changes its maps.
     */
    @Override
    public final Handler getWorkerHandler() {
        return this.workerHandler;
    }


    /**
     * Removes the first matching entry only, so a listener added twice stays registered once;
     * removing the queue itself stops its own onStart toasts.
     */
    @Override
    public final void removeRequest(DownloadStartListener listener) {
        NetworkUtil.assertMainThread();
        this.listeners.remove(listener);
    }

    /**
     * Null or finished downloads are ignored. Otherwise the task is cancelled, the download leaves
     * the queue, and it ends PAUSED, where cancelDownload would mark it CANCELLED.
     */
    @Override
    public final void pauseDownload(Download download) {
        NetworkUtil.assertMainThread();
        if (download == null || download.isFinished()) {
            return;
        }
        ApkDownloadTask downloadTask = download.getTask();
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        // If it was active, dequeue frees the slot and posts the next start attempt.
        dequeue(download);
        NotificationHelper.cancelNotification(download.getApkWrapper().getApkId());
        download.setState(DownloadState.PAUSED);
    }

    /**
     * Removing a queued download frees no slot, so it returns at once; otherwise it removes the
     * url from activeDownloads, a no-op when absent, and posts a start attempt anyway.
     */
    @Override
    public final void dequeue(Download download) {
        VolleyLog.logDebug("Download %s removed from DownloadQueue", download.toString());
        String downloadUrl = download.getDownloadUrl();
        if (this.queuedDownloads.containsKey(downloadUrl)) {
            this.queuedDownloads.remove(downloadUrl);
            return;
        }
        this.activeDownloads.remove(downloadUrl);
        scheduleStart();
    }

    /**
     * Removes the stored record by package name and apk id; both maps are left as they are.
     */
    @Override
    public final void deleteRecord(Download download) {
        this.notifier.deleteActiveDownload(download.getPackageName(), download.getApkWrapper().getApkId());
    }

    /**
     * Passes the current state, apk id and file path to the notifier; the download is not removed
     * from activeDownloads here.
     */
    @Override
    public final void completeDownload(Download download) {
        this.notifier.markCompleted(download.getState(), download.getApkWrapper().getApkId(), download.getFilePath());
    }


    /**
     * CONTINUE downloads, such as those re-added by resumePaused, get no toast.
     */
    @Override
    public final void onStart(Download download) {
        VolleyLog.logDebug("%s: onStart", download.toString());
        // Runs on the main thread through ListenerStartNotifier, so a toast can be shown here.
        if (!download.getType().equals(DownloadType.CONTINUE)) {
            Toast.makeText(this.context, R.string.add_download_success, Toast.LENGTH_SHORT).show();
        }
    }
}
