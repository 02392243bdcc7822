/*
 * Keeps download records in two in-memory lists, active and finished, and mirrors changes into the
 * download content provider. Mutators such as updateState edit the lists on the calling thread,
 * then post a Runnable to a private HandlerThread that does the provider and file work, so those
 * writes run one at a time in posting order. The constructor posts InitDownloadsTask first. That
 * task fills both lists through the query methods at the bottom, sets loaded and posts
 * NotifyStatusListenersTask to the callback handler. Lookups scan the active list, the finished
 * list or both, and fall back to a default such as 0, null or UNKNOWN.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;

import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.download.Download.DownloadPatchType;
import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.download.Download.DownloadType;
import com.elraria.nmarket.provider.MarketProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class DownloadManagerImpl
	implements DownloadManager
{
    /**
     * Set to true only by InitDownloadsTask, after both lists are filled. isLoaded returns it.
     */
    boolean loaded;
    /**
     * Status listeners run on this handler's thread, because NotifyStatusListenersTask is posted
     * here rather than to the worker.
     */
    final Handler callbackHandler;
    final Context context;
    /**
     * Newest first: addOrRequeue inserts at index 0, and the load adds rows in start_time DESC
     * order. getActiveDownloads hands out this list itself, so callers see later changes.
     */
    final List<DownloadRecord> activeDownloads;
    /**
     * markCompleted inserts at index 0. The load adds the SUCCESS rows and then the INSTALLED
     * rows, each group in completed_time DESC order.
     */
    final List<DownloadRecord> finishedDownloads;
    /**
     * Gets the active count through notifyProgressListeners; since this is a set, a listener added
     * twice is called once.
     */
    private HashSet progressListeners;
    /**
     * Package access so that NotifyStatusListenersTask can read it on the callback thread.
     */
    final HashSet statusListeners;
    final ContentResolver resolver;
    /**
     * Bound to the Looper of download-manager-thread, so posted tasks run serially on that thread
     * in the order posted.
     */
    final Handler workerHandler;
    
    public DownloadManagerImpl(Context context, Handler handler) {
        this.context = context;
        loaded = false;
        callbackHandler = handler;
        resolver = this.context.getContentResolver();
        activeDownloads = new ArrayList();
        finishedDownloads = new ArrayList();
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        HandlerThread workerThread = new HandlerThread("download-manager-thread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        // Posted before anything else, so the load from the provider runs ahead of every worker
        // task that later calls post.
        workerHandler.post(new InitDownloadsTask(this));
        progressListeners = new HashSet();
        statusListeners = new HashSet();
    }
    /**
     * Copies the set to an array first, so a listener that adds or removes listeners inside
     * onProgress does not disturb the loop. Each listener gets the current number of active
     * records.
     */
    private void notifyProgressListeners() {
        ProgressListener listeners[] = (ProgressListener[]) progressListeners.toArray(new ProgressListener[progressListeners.size()]);
        int count = listeners.length;
        for (int j = 0; j < count; j++) {
            listeners[j].onProgress(activeDownloads.size());
        }
    }

	/**
	 * Checks the active list before the finished list, so an id present in both reports its active
	 * state. An id in neither gives the UNKNOWN ordinal.
	 */
	@Override
	public final int getState(int apkId) {
		for(Iterator activeIterator = activeDownloads.iterator(); activeIterator.hasNext();) {
			DownloadRecord activeTask = (DownloadRecord)activeIterator.next();
			if(activeTask.apkId == apkId) {
				return activeTask.state;
			}

		}

		Iterator finishedIterator = finishedDownloads.iterator();
		do {
			if(!finishedIterator.hasNext()) {
				return Download.DownloadState.UNKNOWN.ordinal();
			}
			DownloadRecord finishedTask = (DownloadRecord)finishedIterator.next();
			if(finishedTask.apkId == apkId) {
				return finishedTask.state;
			}
		} while(true);
	}

    /**
     * Queries the provider directly, not the lists, for a row with this package, version code and
     * state ordinal. Returns the apk_id of the first row the cursor yields, which, with no sort
     * order given, follows the provider's order. Returns -1 when the cursor is null, empty or
     * cannot move to its first row.
     */
    final int findApkId(String pkgName, int versionCode, Download.DownloadState state) {
        Cursor cursor = null;
        try{
            String projection[] = {"apk_id"};
            String whereClause = "package_name = ? AND version_code = ? AND state = ?";
            String whereArgs[] = {pkgName, String.valueOf(versionCode), String.valueOf(state.ordinal())};
            cursor = resolver.query(MarketProvider.DOWNLOAD_URI, projection, 
                    whereClause, whereArgs, null);
            if(cursor == null)
                return -1;
            if(cursor.getCount() <= 0)
                return -1;
            int apkId;
            if(cursor.moveToFirst())
                apkId = cursor.getInt(cursor.getColumnIndex("apk_id"));
            else
                return -1;
            return apkId;
        }
        finally {
            if(cursor != null)
                cursor.close();
        }
    }

	/**
	 * Searches only finished records; an active or unknown id gives 0.
	 */
	@Override
	public final long getFinishedStartTime(int apkId) {
		long startTime;
		for(Iterator iterator = finishedDownloads.iterator(); iterator.hasNext();) {
			DownloadRecord task = (DownloadRecord)iterator.next();
			if(task.apkId == apkId) {
				startTime = task.startTime;
				return startTime;
			}
		}

		startTime = 0L;
		return startTime;
	}

	/**
	 * Only finished records have a path here; any other id gives null.
	 */
	@Override
	public final String getDestinationPath(int apkId) {
		String path;
		for(Iterator iterator = finishedDownloads.iterator(); iterator.hasNext();) {
			DownloadRecord task = (DownloadRecord)iterator.next();
			if(task.apkId == apkId) {
				path = task.destinationPath;
				return path;
			}
		}

		path = null;
		return path;
	}

	/**
	 * Returns the path of the first finished record with this package name. Because markCompleted
	 * inserts at the front, a download completed in this session wins over one loaded at startup.
	 */
	@Override
	public final String getDestinationPathForPackage(String packageName) {
		String path;

		for(Iterator iterator = finishedDownloads.iterator(); iterator.hasNext();) {
			DownloadRecord task = (DownloadRecord)iterator.next();
			if(task.packageName.equals(packageName)) {
				path = task.destinationPath;
				return path;
			}

		}

		path = null;
		return path;
	}

	@Override
	public final List getActiveDownloads() {
		return activeDownloads;
	}

	/**
	 * Empties both the active-count listener set and the load listener set.
	 */
	@Override
	public final void clearListeners() {
		progressListeners.clear();
		statusListeners.clear();
	}

	/**
	 * Changes memory only. No task is posted, so the provider row keeps its old state. Null
	 * entries are skipped, and only the first match is changed.
	 */
	@Override
	public final void setFinishedState(int apkId, DownloadState state) {
		for(Iterator iterator = finishedDownloads.iterator(); iterator.hasNext();) {
			DownloadRecord task = (DownloadRecord)iterator.next();
			if(task != null && task.apkId == apkId) {
				task.state = state.ordinal();
				break;
			}
		}

	}

	/**
	 * Removes the finished task from memory. The worker then deletes its row and the file at path,
	 * even if no task matched.
	 */
	@Override
	public final void deleteFinishedDownload(int apkId, String path) {
		Iterator iterator = finishedDownloads.iterator();
		do {
			if(!iterator.hasNext()) {
				break;
            }
			DownloadRecord task = (DownloadRecord)iterator.next();
			if(task.apkId == apkId) {
				// Breaking right after List.remove means the iterator is never advanced again,
				// which would otherwise throw ConcurrentModificationException.
				finishedDownloads.remove(task);
				break;
			}
		} while(true);
		workerHandler.post(new DeleteDownloadedApkTask(this, apkId, path));
	}

	/**
	 * Listeners added here receive both lists from NotifyStatusListenersTask once the initial load
	 * has finished.
	 */
	@Override
	public final void addLoadListener(ResultListener listener) {
		if(!statusListeners.contains(listener)) {
			statusListeners.add(listener);
        }
	}

	/**
	 * A null progress is ignored completely, including the provider write. suspendCount goes up by
	 * one on every report, so it counts reports; getSuspendCount returns it.
	 */
	@Override
	public final void recordProgress(DownloadProgress progress, DownloadState state, int apkId) {
		if(progress == null) {
			return;
        }
		// Only active records are updated in memory. The provider update below is posted even when
		// no record matched.
		Iterator iterator = activeDownloads.iterator();
		do {
			if(!iterator.hasNext()) {
				break;
            }
			DownloadRecord task = (DownloadRecord)iterator.next();
			if(task.apkId == apkId) {
				task.state = state.ordinal();//ordinal()方法就是将枚举值转化成int类型值
				task.progress = progress;
				task.suspendCount++;
				break;
			}
		} while(true);
		workerHandler.post(new ProgressStateUpdate(this, apkId, progress, state));
	}

	/**
	 * Each listener is called with activeDownloads.size() whenever notifyProgressListeners runs.
	 */
	@Override
	public final void addActiveCountListener(ProgressListener listener) {
		if(!progressListeners.contains(listener)) {
			progressListeners.add(listener);
        }
	}

	@Override
	public final void removeActiveCountListener(ProgressListener listener) {
		progressListeners.remove(listener);
	}

	/**
	 * A task that is not CONTINUE is new: it goes to the front of the active list, progress
	 * listeners hear the new count, and EntryInserter writes it on the worker. A CONTINUE task is
	 * matched by apk id to an existing active record, which takes only its state. If nothing
	 * matches, memory is unchanged and only QueueStateUpdate is posted.
	 */
	@Override
	public final void addOrRequeue(DownloadRecord task) {
		if(!task.downloadType.equals(DownloadType.CONTINUE)) {
			activeDownloads.add(0, task);
			notifyProgressListeners();
			workerHandler.post(new EntryInserter(this, task));
			return;
		}
		Iterator iterator = activeDownloads.iterator();
		do {
			if(!iterator.hasNext()) {
				break;
            }
			DownloadRecord activeTask = (DownloadRecord)iterator.next();
			if(activeTask.apkId == task.apkId) {
				activeTask.state = task.state;
				break;
			}
		} while(true);
		workerHandler.post(new QueueStateUpdate(this, task));
	}

	/**
	 * Updates the first active record with this id, then posts StateUpdate whether or not one was
	 * found, so the row changes even for a finished or unknown id. removeFinishedWithMissingFiles
	 * relies on this to reset rows.
	 */
	@Override
	public final void updateState(DownloadState state, int apkId) {
		for(Iterator iterator = activeDownloads.iterator(); iterator.hasNext();) {
			DownloadRecord task = (DownloadRecord)iterator.next();
			if(task.apkId == apkId) {
				task.state = state.ordinal();
				break;
			}
		}

		workerHandler.post(new StateUpdate(this, state, apkId));
	}

	/**
	 * Moves the record from active to finished, stamping its state, path and finish time. A single
	 * timestamp is taken, so the in-memory finishTime and the time sent to CompletionUpdate agree.
	 */
	@Override
	public final void markCompleted(DownloadState state, int apkId, String path) {
		long completedTime = System.currentTimeMillis();
		DownloadRecord finishedTask = null;
		// Scans from the end and stops at the first match. remove(j) by index returns the record
		// itself, ready to be moved.
		for(int j = activeDownloads.size() - 1; j >= 0; j--) {
			DownloadRecord activeTask = activeDownloads.get(j);
			if(activeTask.apkId == apkId) {
				activeTask.state = state.ordinal();
				activeTask.destinationPath = path;
				activeTask.finishTime = completedTime;
				finishedTask = activeDownloads.remove(j);
				notifyProgressListeners();
				break;
			}
		}

		// An id that was not active is not added to finished, yet CompletionUpdate is still posted
		// below.
		if(finishedTask != null)
			finishedDownloads.add(0, finishedTask);
		workerHandler.post(new CompletionUpdate(this, state, path, completedTime, apkId));
	}

	/**
	 * No list is changed; InstallStateUpdate does all of its work on the worker.
	 */
	@Override
	public final void transitionPackageState(DownloadState newState, DownloadState oldState, String packageName) {
		workerHandler.post(new InstallStateUpdate(this, newState, oldState, packageName));
	}

	/**
	 * Like transitionPackageState, this only posts; in-memory records keep their state.
	 */
	@Override
	public final void setPackageStateInDatabase(DownloadState state, String packageName) {
		workerHandler.post(new PackageStateUpdate(this, state, packageName));
	}

	/**
	 * Removes the active task, then deletes its row and temp file on the worker. For example, packageName
	 * "com.x" and apkId 42 give "com.x_42.temp".
	 */
	@Override
	public final void deleteActiveDownload(String packageName, int apkId) {
		Iterator iterator = activeDownloads.iterator();
		do {
			if(!iterator.hasNext()) {
				break;
            }
			DownloadRecord task = (DownloadRecord)iterator.next();
			// Listeners are told only when a record was actually removed.
			if(task.apkId == apkId) {
				activeDownloads.remove(task);
				notifyProgressListeners();
				break;
			}
		} while(true);
		workerHandler.post(new DeleteTempDownloadTask(this, apkId, packageName));
	}

	/**
	 * The selection and arguments reach the provider untouched, on the worker; nothing in memory
	 * is removed.
	 */
	@Override
	public final void deleteRows(String selection, String selectionArgs[]) {
		workerHandler.post(new DeleteRecordsTask(this, selection, selectionArgs));
	}


	@Override
	public final boolean isLoaded() {
		return loaded;
	}

	/**
	 * Returns an active record's DownloadProgress.progress cast to int. Finished or unknown ids
	 * give 0.
	 */
	@Override
	public final int getProgressPercent(int apkId) {
		int progress;
		for(Iterator iterator = activeDownloads.iterator(); iterator.hasNext();) {
			DownloadRecord task = (DownloadRecord)iterator.next();
			if(task.apkId == apkId) {
				progress = (int)task.progress.progress;
				return progress;
			}
		}

		progress = 0;
		return progress;
	}

	/**
	 * Bytes received so far for an active record; 0 for any other id.
	 */
	@Override
	public final long getCurrentBytes(int apkId) {
		long currentBytes;
		for(Iterator iterator = activeDownloads.iterator(); iterator.hasNext();) {
			DownloadRecord task = (DownloadRecord)iterator.next();
			if(task.apkId == apkId) {
				currentBytes = task.progress.currentBytes;
				return currentBytes;
			}
		}

		currentBytes = 0L;
		return currentBytes;
	}

	@Override
	public final List getFinishedDownloads() {
		return finishedDownloads;
	}

	/**
	 * Cancels every active download except those in VERIFY. A VERIFY record is kept and its
	 * progress forced to complete: with totalBytes 5000, the new progress has current 5000, total
	 * 5000 and percent 100. Other records are removed, and DeleteDownloadTask deletes their rows
	 * and temp files.
	 */
	@Override
	public final void deleteActiveExceptVerifying() {
		// Walks backwards so that removing the current record leaves the lower, unvisited indices
		// unchanged.
		for(int i = activeDownloads.size() - 1; i >= 0; i--) {
			DownloadRecord task = activeDownloads.get(i);
			if(task.state == DownloadState.VERIFY.ordinal())
				task.progress = new DownloadProgress(task.progress.totalBytes, task.progress.totalBytes, 100L, task.progress.fullSize, task.progress.patchType);
			else {
				activeDownloads.remove(task);
				workerHandler.post(new DeleteDownloadTask(this, task));
			}
		}

		// Notifies once after the loop, even when nothing was removed.
		notifyProgressListeners();
	}

	/**
	 * Active records are checked before finished ones; an id in neither gives 0.
	 */
	@Override
	public final int getSuspendCount(int apkId) {
		int count;
		for (Iterator activeIterator = activeDownloads.iterator(); activeIterator.hasNext();) {
			DownloadRecord activeTask = (DownloadRecord) activeIterator.next();
			if (activeTask.apkId != apkId) {
				continue;
			}

			count = activeTask.suspendCount;
			return count;
		}

		Iterator finishedIterator = finishedDownloads.iterator();
		do {
			if (!finishedIterator.hasNext()) {
				break;
			}

			DownloadRecord finishedTask = (DownloadRecord) finishedIterator.next();
			if (finishedTask.apkId != apkId) {
				continue;
			}

			count = finishedTask.suspendCount;
			return count;
		} while (true);
		return 0;
	}

	/**
	 * Reads the DOWNLOADING and QUEUED rows, newest completed_time first, as FileRecords built
	 * from apk id, state, total bytes and package name. InitDownloadsTask uses them to pause
	 * interrupted downloads. A null or empty cursor gives an empty list.
	 */
	final List queryIncompleteRows()
	{
		String projection[] = {
			"apk_id", "state", "total_bytes", "package_name"
		};
		List downloadingList = new ArrayList();
		Cursor query = null;
		try {
			query = resolver.query(MarketProvider.DOWNLOAD_URI, projection,
					"state in (?, ?)",
					new String[] {
							String.valueOf(Download.DownloadState.DOWNLOADING
									.ordinal()),
							String.valueOf(Download.DownloadState.QUEUED
									.ordinal()) }, "completed_time DESC");
			if (query != null && query.getCount() > 0) {
				int apkIdIndex = query.getColumnIndex("apk_id");
				int stateIndex = query.getColumnIndex("state");
				int totalBytesIndex = query.getColumnIndex("total_bytes");
				int packageNameIndex = query.getColumnIndex("package_name");
				while (query.moveToNext()) {
					downloadingList.add(new FileRecord(query.getInt(apkIdIndex),
							query.getInt(stateIndex), query.getLong(totalBytesIndex), query
									.getString(packageNameIndex)));
				}
			}
			return downloadingList;
		} finally {
			if (query != null) {
				query.close();
			}
		}
	}

	/**
	 * Drops finished records whose destinationPath fails FileUtils.isReadableFile, and sets their
	 * rows to UNKNOWN through updateState. Null entries are kept.
	 */
	@Override
	public final void removeFinishedWithMissingFiles() {
		// Iterates backwards so that remove(i) does not shift records that have not been checked
		// yet.
		for (int i = finishedDownloads.size() - 1; i >= 0; i--) {
			DownloadRecord task = finishedDownloads.get(i);
			if (task == null
					|| FileUtils.isReadableFile(task.destinationPath)) {
				continue;
			}

			finishedDownloads.remove(i);
			updateState(DownloadState.UNKNOWN, task.apkId);
		}

	}

	/**
	 * Returns the active task's patchType. If the task is not active, returns
	 * FULLDOWNLOAD's ordinal.
	 */
	@Override
	public final int getPatchType(int apkId) {
		int typeCode;
		for (Iterator iterator = activeDownloads.iterator(); iterator.hasNext();) {
			DownloadRecord task = (DownloadRecord) iterator.next();
			if (task.apkId != apkId) {
				continue;
			}

			typeCode = task.patchType;
			return typeCode;
		}

		typeCode = DownloadPatchType.FULLDOWNLOAD.ordinal();
		return typeCode;
	}

	/**
	 * Loads the DOWNLOADING, QUEUED and PAUSED rows, most recently started first, as full
	 * DownloadRecords for the active list. InitDownloadsTask first rewrites DOWNLOADING and QUEUED
	 * rows to PAUSED, so at startup these rows normally come back as PAUSED.
	 */
	final List queryResumable()
	{
		String projection[] = {
			"apk_id", 
			"package_id", 
			"signature", 
			"apk_md5", 
			"apk_name", 
			"package_name", 
			"icon_url", 
			"download_url", 
			"current_bytes", 
			"total_bytes", 
			"progress", 
			"state", 
			"label", 
			"version_code", 
			"download_offset", 
			"download_tag", 
			"version_name", 
			"destination_path", 
			"start_time", 
			"completed_time", 
			"suspend_count", 
			"full_appsize", 
			"download_type"
		};
		ArrayList downloadings = new ArrayList();
		Cursor query = null;
		try {
			query = resolver.query(MarketProvider.DOWNLOAD_URI, projection,
					"state in (?, ?, ?)",
					new String[] {
							String.valueOf(Download.DownloadState.DOWNLOADING
									.ordinal()),
							String.valueOf(Download.DownloadState.QUEUED
									.ordinal()),
							String.valueOf(Download.DownloadState.PAUSED
									.ordinal()) }, "start_time DESC");
			// A null or empty cursor returns the empty list at once, and the finally block still
			// closes a non-null cursor.
			if (query != null && query.getCount() > 0) {
				int index_apk_id = query.getColumnIndex("apk_id");
				int index_package_id = query.getColumnIndex("package_id");
				int index_signature = query.getColumnIndex("signature");
				int index_apk_md5 = query.getColumnIndex("apk_md5");
				int index_apk_name = query.getColumnIndex("apk_name");
				int index_package_name = query.getColumnIndex("package_name");
				int index_icon_path = query.getColumnIndex("icon_url");
				int index_apk_url = query.getColumnIndex("download_url");
				int index_label = query.getColumnIndex("label");
				int index_current_bytes = query.getColumnIndex("current_bytes");
				int index_total_bytes = query.getColumnIndex("total_bytes");
				int index_progress = query.getColumnIndex("progress");
				int index_state = query.getColumnIndex("state");
				int index_version_code = query.getColumnIndex("version_code");
				int index_download_offset = query
						.getColumnIndex("download_offset");
				int index_download_tag = query.getColumnIndex("download_tag");
				int index_version_name = query.getColumnIndex("version_name");
				int index_destination_path = query
						.getColumnIndex("destination_path");
				int index_start_time = query.getColumnIndex("start_time");
				int index_completed_time = query
						.getColumnIndex("completed_time");
				int index_suspended_count = query
						.getColumnIndex("suspend_count");
				int index_full_apk_size = query.getColumnIndex("full_appsize");
				int index_download_type = query.getColumnIndex("download_type");
				while (query.moveToNext()) {
					// Arguments follow the DownloadRecord constructor order, not the projection
					// order. Keep them in step with the constructor.
					downloadings
							.add(new DownloadRecord(query
									.getInt(index_apk_id), query
									.getInt(index_package_id), query
									.getString(index_signature), query
									.getString(index_apk_md5), query
									.getString(index_icon_path), query
									.getString(index_apk_url), query
									.getString(index_download_tag), query
									.getString(index_label), query
									.getInt(index_download_offset), query
									.getString(index_apk_name), query
									.getString(index_package_name),
									new DownloadProgress(query
											.getLong(index_current_bytes), query
											.getLong(index_total_bytes), query
											.getLong(index_progress), query
											.getLong(index_full_apk_size),
											query
											.getInt(index_download_type)),
									query.getInt(index_state),
									query.getInt(index_version_code),
									query.getString(index_version_name),
									query.getString(index_destination_path),
									query.getLong(index_start_time),
									query.getLong(index_completed_time),
									query.getInt(index_suspended_count),
									query.getLong(index_full_apk_size),
									query.getInt(index_download_type)));
				}
			} else {
				return downloadings;
			}
		} finally {
			if (query != null) {
				query.close();
			}
		}
		List result = downloadings;
		return result;

	}

	/**
	 * Loads SUCCESS rows, newest completed first, for the finished list. The projection has no
	 * current_bytes or progress, so each record gets a finished progress: current and total are
	 * both total_bytes, and the percent is 100.
	 */
	final List querySuccessful()
	{
		String projection[] = {
			"apk_id", "package_id", "apk_name", "package_name", "icon_url", "total_bytes", "state", "version_code", "version_name", "destination_path", 
			"start_time", "completed_time", "suspend_count", "full_appsize", "download_type"
		};
		ArrayList downloadings =  new ArrayList();
		Cursor query = null;
		try {
			query = resolver.query(MarketProvider.DOWNLOAD_URI, projection,
					"state = ?",
					new String[] {
							String.valueOf(Download.DownloadState.SUCCESS
									.ordinal()) }, "completed_time DESC");
			if (query != null && query.getCount() > 0) {
				int index_apk_id = query.getColumnIndex("apk_id");
				int index_package_id = query.getColumnIndex("package_id");
				int index_apk_name = query.getColumnIndex("apk_name");
				int index_package_name = query.getColumnIndex("package_name");
				int index_icon_path = query.getColumnIndex("icon_url");
				int index_total_bytes = query.getColumnIndex("total_bytes");
				int index_state = query.getColumnIndex("state");
				int index_version_code = query.getColumnIndex("version_code");
				int index_version_name = query.getColumnIndex("version_name");
				int index_destination_path = query
						.getColumnIndex("destination_path");
				int index_start_time = query.getColumnIndex("start_time");
				int index_completed_time = query
						.getColumnIndex("completed_time");
				int index_suspended_count = query
						.getColumnIndex("suspend_count");
				int index_full_apk_size = query.getColumnIndex("full_appsize");
				int index_download_type = query.getColumnIndex("download_type");
				while (query.moveToNext()) {
					// Uses the shorter DownloadRecord constructor, which takes no signature, md5,
					// download URL, tag, label or offset.
					downloadings
							.add(new DownloadRecord(query
									.getInt(index_apk_id), query
									.getInt(index_package_id), query
									.getString(index_icon_path), query
									.getString(index_apk_name), query
									.getString(index_package_name),
									new DownloadProgress(query
											.getLong(index_total_bytes), query
											.getLong(index_total_bytes),
											100L, query
													.getLong(index_full_apk_size),
											query
													.getInt(index_download_type))
											,									
									query.getInt(index_state),
									query.getInt(index_version_code),
									query.getString(index_version_name),
									query.getString(index_destination_path),
									query.getLong(index_start_time),
									query.getLong(index_completed_time),
									query.getInt(index_suspended_count),
									query.getLong(index_full_apk_size),
									query.getInt(index_download_type)));
				}
			} else {
				return downloadings;
			}
		} finally {
			if (query != null) {
				query.close();
			}
		}
		List result = downloadings;
		return result;
	}

	/**
	 * Same as querySuccessful, but for INSTALLED rows. InitDownloadsTask appends these after the
	 * SUCCESS rows.
	 */
	final List queryInstalled()
	{
		String projection[] = {
			"apk_id", "package_id", "apk_name", "package_name", "icon_url", "total_bytes", "state", "version_code", "version_name", "destination_path", 
			"start_time", "completed_time", "suspend_count", "full_appsize", "download_type"
		};
		ArrayList downloadings = new ArrayList();
		Cursor query = null;
		try {
			query = resolver.query(MarketProvider.DOWNLOAD_URI, projection,
					"state = ?",
					new String[] {
							String.valueOf(Download.DownloadState.INSTALLED
									.ordinal()) }, "completed_time DESC");
			if (query != null && query.getCount() > 0) {
				int index_apk_id = query.getColumnIndex("apk_id");
				int index_package_id = query.getColumnIndex("package_id");
				int index_apk_name = query.getColumnIndex("apk_name");
				int index_package_name = query.getColumnIndex("package_name");
				int index_icon_path = query.getColumnIndex("icon_url");
				int index_total_bytes = query.getColumnIndex("total_bytes");
				int index_state = query.getColumnIndex("state");
				int index_version_code = query.getColumnIndex("version_code");
				int index_version_name = query.getColumnIndex("version_name");
				int index_destination_path = query
						.getColumnIndex("destination_path");
				int index_start_time = query.getColumnIndex("start_time");
				int index_completed_time = query
						.getColumnIndex("completed_time");
				int index_suspended_count = query
						.getColumnIndex("suspend_count");
				int index_download_type = query.getColumnIndex("download_type");
				int index_full_apk_size = query.getColumnIndex("full_appsize");
				while (query.moveToNext()) {
					downloadings.add(new DownloadRecord(
							query.getInt(index_apk_id), query
									.getInt(index_package_id), query
									.getString(index_icon_path), query
									.getString(index_apk_name), query
									.getString(index_package_name),
							new DownloadProgress(query
									.getLong(index_total_bytes), query
									.getLong(index_total_bytes), 100L, query
									.getLong(index_full_apk_size), query
									.getInt(index_download_type)),
							query.getInt(index_state),
							query.getInt(index_version_code), query
									.getString(index_version_name), query
									.getString(index_destination_path), query
									.getLong(index_start_time), query
									.getLong(index_completed_time), query
									.getInt(index_suspended_count), query
									.getLong(index_full_apk_size), query
									.getInt(index_download_type)));
				}
			} else {
				return downloadings;
			}
		} finally {
			if (query != null) {
				query.close();
			}
		}
		List result = downloadings;
		return result;

	}
}
