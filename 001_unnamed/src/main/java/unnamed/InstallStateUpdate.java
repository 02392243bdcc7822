package unnamed;

import android.content.ContentValues;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.provider.MarketProvider;

/**
 * Moves the {@code DownloadRecord}s of a package from one state to another, both in the database and in the
 * manager's list of finished downloads.
 */
final class InstallStateUpdate implements Runnable {

    /** The manager whose content resolver and lists receive the update. */
    final DownloadManagerImpl manager;

    /** The new state to be used for the update. */
    private final DownloadState state;

    /** The previous state this update is used for. */
    private final DownloadState previousState;

    /** The name of the APK the update is for. */
    private final String packageName;

    /**
     * Constructs a new {@code InstallStateUpdate}.
     * 
     * @param manager
     *            the manager whose content resolver and lists receive the update
     * @param newState
     *            the new state to be used for the update
     * @param oldState
     *            the previous state this update is used for
     * @param packageName
     *            the name of the APK the update is for
     */
    InstallStateUpdate(DownloadManagerImpl manager, DownloadState newState, DownloadState oldState,
                       String packageName) {
        this.manager = manager;
        this.state = newState;
        this.previousState = oldState;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        // The same time stamp is stored in the database and in the in-memory entry.
        long completedTime = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("state", state.ordinal());
        values.put("completed_time", completedTime);
        int size;
        int i;
        DownloadRecord finished;

        // Only SUCCESS to INSTALLED matches rows by installed version code. Every other transition
        // matches by package and previous state.
        if (state.equals(DownloadState.INSTALLED) && previousState.equals(DownloadState.SUCCESS)) {
            // Version code of the package as it is installed now.
            int versionCode = PackageUtils.getInstalledVersionCode(packageName);
            // Update the successful downloads of this package and version.
            manager.resolver.update(MarketProvider.DOWNLOAD_URI, values,
                    "package_name = ? AND state = ? AND version_code = ?", new String[] { packageName,
                            String.valueOf(previousState.ordinal()), String.valueOf(versionCode) });

            // Find the matching finished entry, update it and take it out of the list.
            int apkId = manager.findApkId(packageName, versionCode, state);
            // Size is taken before the removal below and reused afterwards.
            size = manager.finishedDownloads.size();
            // Scans from the end, so the last matching entry in the list is the one moved.
            for (i = size - 1, finished = null; i >= 0; i--) {
                DownloadRecord entry = manager.finishedDownloads.get(i);
                if (entry.apkId == apkId) {
                    entry.state = state.ordinal();
                    entry.finishTime = completedTime;
                    finished = manager.finishedDownloads.remove(i);
                    break;
                }
            }

            // If no entry has this apk id, the database is still updated but the list is left
            // alone.
            if (finished != null) {
                // Put the entry back in front of the first installed entry, or at the end if there is none.
                size -= 1;
                // size becomes the insert index. For example, in [A success, B installed, C] the
                // entry goes to index 1, before B. With no installed entry it goes at the end.
                for (i = 0; i < size; i++) {
                    if (manager.finishedDownloads.get(i).state == DownloadState.INSTALLED
                            .ordinal()) {
                        size = i;
                        break;
                    }
                }
                manager.finishedDownloads.add(size, finished);

                // If the auto-delete preference is on, post a task for the APK file.
                boolean autoDeletePackage = PrefKeys.autoDeletePackage.get();
                if (autoDeletePackage) {
                    // The file is deleted later on the manager's handler, not inside this task.
                    manager.workerHandler.post(new DeleteFileTask(manager, finished.destinationPath));
                }
            }

            VolleyLog.logDebug("hideAllMessagesForPackage(%s)", apkId);

            ElrariaMarketApp.getInstance().getConnectionManager();
            // The notification is cancelled whether or not a list entry was found.
            NotificationHelper.cancelNotification(apkId);

        } else {
            // Update the latest entry of this package in the previous state and move it to the head.
            for (i = manager.finishedDownloads.size() - 1, finished = null; i >= 0; i--) {
                DownloadRecord entry = manager.finishedDownloads.get(i);
                if (entry.packageName.equals(packageName) && entry.state == previousState.ordinal()) {
                    entry.state = state.ordinal();
                    entry.finishTime = completedTime;
                    finished = manager.finishedDownloads.remove(i);
                    break;
                }
            }

            if (finished != null) {
                // The moved entry becomes the head of the list.
                manager.finishedDownloads.add(0, finished);
            }

            // The database updates every row of the package in the previous state, while the list
            // changes only one entry.
            manager.resolver
                    .update(MarketProvider.DOWNLOAD_URI, values,
                            "package_name = ? AND  state = ?",
                            new String[] { packageName, String.valueOf(previousState.ordinal()) });
        }
    }
}
