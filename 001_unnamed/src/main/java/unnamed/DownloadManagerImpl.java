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

/**
 * Keeps download state in memory. activeDownloads holds in-progress, queued and paused tasks;
 * finishedDownloads holds successful and installed ones. The lists change on the caller's thread.
 * Provider writes and file deletions are posted to one worker thread, so they run in the order
 * they were posted.
 */
public final class DownloadManagerImpl
	implements DownloadManager
{
    /**
     * Set to true only by InitDownloadsTask, after both lists are filled. isBusy returns it.
     */
    boolean loaded;
    final Handler callbackHandler;
    final Context context;
    final List<DownloadRecord> activeDownloads;
    final List<DownloadRecord> finishedDownloads;
    private HashSet progressListeners;
    final HashSet statusListeners;
    final ContentResolver resolver;
    final Handler workerHandler;
    
    /**
     * The initial load is queued on a new worker thread, so both lists stay empty until
     * InitDownloadsTask has run there.
     */
    public DownloadManagerImpl(Context context, Handler handler1) {
        this.context = context;
        loaded = false;
        callbackHandler = handler1;
        resolver = this.context.getContentResolver();
        activeDownloads = new ArrayList();
        finishedDownloads = new ArrayList();
        HandlerThread handlerthread = new HandlerThread("download-manager-thread");
        handlerthread.start();
        workerHandler = new Handler(handlerthread.getLooper());
        workerHandler.post(new InitDownloadsTask(this));
        progressListeners = new HashSet();
        statusListeners = new HashSet();
    }
    /**
     * Copying to an array first lets a listener register during onProgress without breaking the
     * loop. Listeners receive the active task count, not byte progress.
     */
    private void notifyProgressListeners() {
        ProgressListener progressListener[] = (ProgressListener[]) progressListeners.toArray(new ProgressListener[progressListeners.size()]);
        int i = progressListener.length;
        for (int j = 0; j < i; j++) {
            progressListener[j].onProgress(activeDownloads.size());
        }
    }

	/**
	 * The active list is searched first, so a task in both lists reports its active state. An id
	 * found in neither list gives UNKNOWN's ordinal.
	 */
	@Override
	public final int getStatusOf(int i) {
		for(Iterator iterator1 = activeDownloads.iterator(); iterator1.hasNext();) {
			DownloadRecord downloadtask = (DownloadRecord)iterator1.next();
			if(downloadtask.apkId == i) {
				return downloadtask.state;
			}

		}

		Iterator iterator = finishedDownloads.iterator();
		do {
			if(!iterator.hasNext()) {
				return Download.DownloadState.UNKNOWN.ordinal();
			}
			DownloadRecord downloadtask1 = (DownloadRecord)iterator.next();
			if(downloadtask1.apkId == i) {
				return downloadtask1.state;
			}
		} while(true);
	}

    /**
     * Returns the apk_id of the first matching row. It returns -1 when there is no cursor, no rows
     * or no first row. The cursor is closed on every path.
     */
    final int findApkId(String pkgName, int versionCode, Download.DownloadState state) {
        Cursor cursor = null;
        try{
            String project[] = {"apk_id"};
            String whereClause = "package_name = ? AND version_code = ? AND state = ?";
            String whereArgs[] = {pkgName, String.valueOf(versionCode), String.valueOf(state.ordinal())};
            cursor = resolver.query(MarketProvider.DOWNLOAD_URI, project, 
                    whereClause, whereArgs, null);
            if(cursor == null)
                return -1;
            if(cursor.getCount() <= 0)
                return -1;
            int i;
            if(cursor.moveToFirst())
                i = cursor.getInt(cursor.getColumnIndex("apk_id"));
            else
                return -1;
            return i;
        }
        finally {
            if(cursor != null)
                cursor.close();
        }
    }

	/**
	 * Returns the startTime of the finished task with this id, or 0. Active tasks are not
	 * searched.
	 */
	@Override
	public final long getBytesOf(int i) {
		long l;
		for(Iterator iterator = finishedDownloads.iterator(); iterator.hasNext();) {
			DownloadRecord downloadtask = (DownloadRecord)iterator.next();
			if(downloadtask.apkId == i) {
				l = downloadtask.startTime;
				return l;
			}
		}

		l = 0L;
		return l;
	}

	/**
	 * Returns the destinationPath of the finished task with this id, or null. Active tasks are not
	 * searched.
	 */
	@Override
	public final String getNameOf(int i) {
		String s;
		for(Iterator iterator = finishedDownloads.iterator(); iterator.hasNext();) {
			DownloadRecord downloadtask = (DownloadRecord)iterator.next();
			if(downloadtask.apkId == i) {
				s = downloadtask.destinationPath;
				return s;
			}
		}

		s = null;
		return s;
	}

	/**
	 * Matches on package name, and the first match in list order wins. Completions are inserted at
	 * index 0, so that is the most recent one.
	 */
	@Override
	public final String getPathFor(String s) {
		String s1;

		for(Iterator iterator = finishedDownloads.iterator(); iterator.hasNext();) {
			DownloadRecord downloadtask = (DownloadRecord)iterator.next();
			if(downloadtask.packageName.equals(s)) {
				s1 = downloadtask.destinationPath;
				return s1;
			}

		}

		s1 = null;
		return s1;
	}

	/**
	 * Returns the live list itself. Callers see later changes, and any changes they make affect
	 * the manager.
	 */
	@Override
	public final List getAll() {
		return activeDownloads;
	}

	/**
	 * Only the listener sets are cleared. Neither download list is touched.
	 */
	@Override
	public final void clearFinished() {
		progressListeners.clear();
		statusListeners.clear();
	}

	/**
	 * Changes only the in-memory finished task. Nothing is posted to the worker.
	 */
	@Override
	public final void setStateOf(int i, DownloadState downloadstate) {
		for(Iterator iterator = finishedDownloads.iterator(); iterator.hasNext();) {
			DownloadRecord downloadtask = (DownloadRecord)iterator.next();
			if(downloadtask != null && downloadtask.apkId == i) {
				downloadtask.state = downloadstate.ordinal();
				break;
			}
		}

	}

	/**
	 * Removes the finished task from memory. The worker then deletes its row and the file at s,
	 * even if no task matched.
	 */
	@Override
	public final void setNameOf(int i, String s) {
		Iterator iterator = finishedDownloads.iterator();
		do {
			if(!iterator.hasNext()) {
				break;
            }
			DownloadRecord downloadtask = (DownloadRecord)iterator.next();
			if(downloadtask.apkId == i) {
				finishedDownloads.remove(downloadtask);
				break;
			}
		} while(true);
		workerHandler.post(new DeleteDownloadedApkTask(this, i, s));
	}

	@Override
	public final void addResultListener(ResultListener resultlistener) {
		if(!statusListeners.contains(resultlistener)) {
			statusListeners.add(resultlistener);
        }
	}

	/**
	 * A null progress is ignored completely, including the provider write. errorCode goes up by
	 * one on every report, so it counts reports; getCountOf returns it.
	 */
	@Override
	public final void recordProgress(DownloadProgress downloadprogress, DownloadState state, int apkid) {
		if(downloadprogress == null) {
			return;
        }
		Iterator iterator = activeDownloads.iterator();
		do {
			if(!iterator.hasNext()) {
				break;
            }
			DownloadRecord downloadtask = (DownloadRecord)iterator.next();
			if(downloadtask.apkId == apkid) {
				downloadtask.state = state.ordinal();//ordinal()方法就是将枚举值转化成int类型值
				downloadtask.appInfo = downloadprogress;
				downloadtask.errorCode++;
				break;
			}
		} while(true);
		// Posted even when no active task matched, so the row is still updated.
		workerHandler.post(new ProgressStateUpdate(this, apkid, downloadprogress, state));
	}

	@Override
	public final void register(ProgressListener progresslistener) {
		if(!progressListeners.contains(progresslistener)) {
			progressListeners.add(progresslistener);
        }
	}

	@Override
	public final void unregister(ProgressListener progresslistener) {
		progressListeners.remove(progresslistener);
	}

	/**
	 * A new download goes to the front of the active list and gets a new row. A CONTINUE only
	 * copies its state onto the active task with the same apkId and updates that row. Progress
	 * listeners are told only in the first case, because only then does the count change.
	 */
	@Override
	public final void enqueue(DownloadRecord downloadtask) {
		if(!downloadtask.downloadType.equals(DownloadType.CONTINUE)) {
			activeDownloads.add(0, downloadtask);
			notifyProgressListeners();
			workerHandler.post(new EntryInserter(this, downloadtask));
			return;
		}
		Iterator iterator = activeDownloads.iterator();
		do {
			if(!iterator.hasNext()) {
				break;
            }
			DownloadRecord downloadtask1 = (DownloadRecord)iterator.next();
			if(downloadtask1.apkId == downloadtask.apkId) {
				downloadtask1.state = downloadtask.state;
				break;
			}
		} while(true);
		workerHandler.post(new QueueStateUpdate(this, downloadtask));
	}

	/**
	 * Updates the matching active task in memory. The StateUpdate is posted whether or not one
	 * matched.
	 */
	@Override
	public final void notifyState(DownloadState downloadstate, int i) {
		for(Iterator iterator = activeDownloads.iterator(); iterator.hasNext();) {
			DownloadRecord downloadtask = (DownloadRecord)iterator.next();
			if(downloadtask.apkId == i) {
				downloadtask.state = downloadstate.ordinal();
				break;
			}
		}

		workerHandler.post(new StateUpdate(this, downloadstate, i));
	}

	/**
	 * Moves the task from active to the front of finished and stamps it with the path and
	 * completion time. The same timestamp goes to the worker, so memory and the row agree. If no
	 * active task matches, only the update is posted.
	 */
	@Override
	public final void notifyStateWithMessage(DownloadState downloadstate, int i, String s) {
		long l = System.currentTimeMillis();
		DownloadRecord downloadtask = null;
		for(int j = activeDownloads.size() - 1; j >= 0; j--) {
			DownloadRecord downloadtask1 = activeDownloads.get(j);
			if(downloadtask1.apkId == i) {
				downloadtask1.state = downloadstate.ordinal();
				downloadtask1.destinationPath = s;
				downloadtask1.lastModified = l;
				downloadtask = activeDownloads.remove(j);
				notifyProgressListeners();
				break;
			}
		}

		if(downloadtask != null)
			finishedDownloads.add(0, downloadtask);
		workerHandler.post(new CompletionUpdate(this, downloadstate, s, l, i));
	}

	@Override
	public final void notifyTransition(DownloadState downloadstate1, DownloadState downloadstate2, String s) {
		workerHandler.post(new InstallStateUpdate(this, downloadstate1, downloadstate2, s));
	}

	@Override
	public final void notifyStateFor(DownloadState downloadstate, String s) {
		workerHandler.post(new PackageStateUpdate(this, downloadstate, s));
	}

	/**
	 * Removes the active task, then deletes its row and temp file on the worker. For example, s
	 * "com.x" and i 42 give "com.x_42.temp".
	 */
	@Override
	public final void setIntFor(String s, int i) {
		Iterator iterator = activeDownloads.iterator();
		do {
			if(!iterator.hasNext()) {
				break;
            }
			DownloadRecord downloadtask = (DownloadRecord)iterator.next();
			if(downloadtask.apkId == i) {
				activeDownloads.remove(downloadtask);
				notifyProgressListeners();
				break;
			}
		} while(true);
		workerHandler.post(new DeleteTempDownloadTask(this, i, s));
	}

	/**
	 * The selection and its arguments go unchanged to the provider delete on the worker thread.
	 */
	@Override
	public final void setArrayFor(String s, String as[]) {
		workerHandler.post(new DeleteRecordsTask(this, s, as));
	}


	/**
	 * Becomes true once the initial load has finished.
	 */
	@Override
	public final boolean isBusy() {
		return loaded;
	}

	/**
	 * Returns the active task's progress cast to int, or 0 if the task is not active.
	 */
	@Override
	public final int getSizeOf(int i) {
		int j;
		for(Iterator iterator = activeDownloads.iterator(); iterator.hasNext();) {
			DownloadRecord downloadtask = (DownloadRecord)iterator.next();
			if(downloadtask.apkId == i) {
				j = (int)downloadtask.appInfo.progress;
				return j;
			}
		}

		j = 0;
		return j;
	}

	/**
	 * Returns the active task's currentBytes, or 0 if the task is not active.
	 */
	@Override
	public final long getTimeOf(int i) {
		long l;
		for(Iterator iterator = activeDownloads.iterator(); iterator.hasNext();) {
			DownloadRecord downloadtask = (DownloadRecord)iterator.next();
			if(downloadtask.apkId == i) {
				l = downloadtask.appInfo.currentBytes;
				return l;
			}
		}

		l = 0L;
		return l;
	}

	/**
	 * Returns the live finished list, not a copy.
	 */
	@Override
	public final List getPending() {
		return finishedDownloads;
	}

	/**
	 * The loop runs backwards so that removing an item never skips the next one. Tasks in VERIFY
	 * stay and are shown as complete (current equals total, progress 100). All others are removed
	 * along with their row and temp file. Listeners are told once, at the end.
	 */
	@Override
	public final void flush() {
		for(int i = activeDownloads.size() - 1; i >= 0; i--) {
			DownloadRecord downloadtask = activeDownloads.get(i);
			if(downloadtask.state == DownloadState.VERIFY.ordinal())
				downloadtask.appInfo = new DownloadProgress(downloadtask.appInfo.totalBytes, downloadtask.appInfo.totalBytes, 100L, downloadtask.appInfo.speed, downloadtask.appInfo.apkId);
			else {
				activeDownloads.remove(downloadtask);
				workerHandler.post(new DeleteDownloadTask(this, downloadtask));
			}
		}

		notifyProgressListeners();
	}

	/**
	 * Looks in active first, then finished. Returns 0 if the id is in neither.
	 */
	@Override
	public final int getCountOf(int i) {
		int j;
		for (Iterator iterator = activeDownloads.iterator(); iterator.hasNext();) {
			DownloadRecord downloadTask3_1 = (DownloadRecord) iterator.next();
			if (downloadTask3_1.apkId != i) {
				continue;
			}

			j = downloadTask3_1.errorCode;
			return j;
		}

		Iterator iterator1 = finishedDownloads.iterator();
		do {
			if (!iterator1.hasNext()) {
				break;
			}

			DownloadRecord downloadTask3_2 = (DownloadRecord) iterator1.next();
			if (downloadTask3_2.apkId != i) {
				continue;
			}

			j = downloadTask3_2.errorCode;
			return j;
		} while (true);
		return 0;
	}

	/**
	 * Gets DOWNLOADING and QUEUED rows, newest completed_time first. Returns an empty list when
	 * there is no cursor or no rows.
	 */
	final List queryIncompleteRows()
	{
		String project[] = {
			"apk_id", "state", "total_bytes", "package_name"
		};
		List downloadingList = new ArrayList();
		Cursor query = null;
		try {
			query = resolver.query(MarketProvider.DOWNLOAD_URI, project,
					"state in (?, ?)",
					new String[] {
							String.valueOf(Download.DownloadState.DOWNLOADING
									.ordinal()),
							String.valueOf(Download.DownloadState.QUEUED
									.ordinal()) }, "completed_time DESC");
			if (query != null && query.getCount() > 0) {
				int index = query.getColumnIndex("apk_id");
				int index1 = query.getColumnIndex("state");
				int index2 = query.getColumnIndex("total_bytes");
				int index3 = query.getColumnIndex("package_name");
				while (query.moveToNext()) {
					downloadingList.add(new FileRecord(query.getInt(index),
							query.getInt(index1), query.getLong(index2), query
									.getString(index3)));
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
	 * Runs backwards so remove(i) stays valid. Finished tasks whose destination file is no longer
	 * readable are dropped and reported as UNKNOWN. Null entries are kept.
	 */
	@Override
	public final void reset() {
		for (int i = finishedDownloads.size() - 1; i >= 0; i--) {
			DownloadRecord task = finishedDownloads.get(i);
			if (task == null
					|| FileUtils.isReadableFile(task.destinationPath)) {
				continue;
			}

			finishedDownloads.remove(i);
			notifyState(DownloadState.UNKNOWN, task.apkId);
		}

	}

	/**
	 * Returns the active task's downloadTypeCode. If the task is not active, returns
	 * FULLDOWNLOAD's ordinal.
	 */
	@Override
	public final int getIndexOf(int i) {
		int j;
		for (Iterator iterator = activeDownloads.iterator(); iterator.hasNext();) {
			DownloadRecord downloadtask = (DownloadRecord) iterator.next();
			if (downloadtask.apkId != i) {
				continue;
			}

			j = downloadtask.downloadTypeCode;
			return j;
		}

		j = DownloadPatchType.FULLDOWNLOAD.ordinal();
		return j;
	}

	/**
	 * Gets DOWNLOADING, QUEUED and PAUSED rows, newest start_time first, with every field needed
	 * to resume.
	 */
	final List queryResumable()
	{
		String project[] = {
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
			query = resolver.query(MarketProvider.DOWNLOAD_URI, project,
					"state in (?, ?, ?)",
					new String[] {
							String.valueOf(Download.DownloadState.DOWNLOADING
									.ordinal()),
							String.valueOf(Download.DownloadState.QUEUED
									.ordinal()),
							String.valueOf(Download.DownloadState.PAUSED
									.ordinal()) }, "start_time DESC");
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
				// The finally block still closes the cursor on this early return.
				return downloadings;
			}
		} finally {
			if (query != null) {
				query.close();
			}
		}
		List list1 = downloadings;
		return list1;

	}

	/**
	 * Gets SUCCESS rows, newest first. Progress is rebuilt as complete: current equals total and
	 * progress is 100.
	 */
	final List querySuccessful()
	{
		String as[] = {
			"apk_id", "package_id", "apk_name", "package_name", "icon_url", "total_bytes", "state", "version_code", "version_name", "destination_path", 
			"start_time", "completed_time", "suspend_count", "full_appsize", "download_type"
		};
		ArrayList downloadings =  new ArrayList();
		Cursor query = null;
		try {
			query = resolver.query(MarketProvider.DOWNLOAD_URI, as,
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
		List list1 = downloadings;
		return list1;
	}

	/**
	 * Same as querySuccessful, but for INSTALLED rows.
	 */
	final List queryInstalled()
	{
		String as[] = {
			"apk_id", "package_id", "apk_name", "package_name", "icon_url", "total_bytes", "state", "version_code", "version_name", "destination_path", 
			"start_time", "completed_time", "suspend_count", "full_appsize", "download_type"
		};
		ArrayList downloadings = new ArrayList();
		Cursor query = null;
		try {
			query = resolver.query(MarketProvider.DOWNLOAD_URI, as,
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
		List list1 = downloadings;
		return list1;

	}
}
