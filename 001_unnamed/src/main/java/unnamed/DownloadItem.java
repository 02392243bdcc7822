/*
 * Tracks one APK download and turns state changes into listener events. setState records the new
 * state and looks it up in a cached switch table. For cancel, downloading, pause, success, error
 * and verify it posts a DownloadEvent to the host's main handler, and setDownloadProgress posts
 * progress events. The item is its own first listener, so its own hooks update the host, the
 * stored record and the notifier before any other listener runs. Verification renames the temp
 * file to a patch, patches on the worker handler and returns through PatchCompletionTask to
 * SUCCESS or ERROR; setHost must run before any event is dispatched.
 */
package unnamed;

import android.os.Handler;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.PackagesManager;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.entity.UpdateAppInfo;

import java.io.File;
import java.util.EnumSet;
import java.util.LinkedList;

/**
 * One download tracked by a host. Equality and hashCode go only by downloadUrl, the request's url. Events
 * are posted to mainHandler and delivered to every listener, starting with this item itself.
 */
public final class DownloadItem implements DownloadEventListener, Download
{
    /**
     * Cleared only by the byte-marker constructor; CompleteEvent starts the install only while it
     * is true.
     */
    boolean notifyOnComplete;
    String packageName;
    /**
     * Listeners in call order, with the item itself first; DownloadEvent.run reads it on the main
     * handler thread, and addListener and removeListener assert the main thread.
     */
    LinkedList listeners;
    /**
     * Taken from the host in setHost and null before that, so dispatchEvent and PatchGenerator
     * both need setHost to have run.
     */
    Handler mainHandler;
    /**
     * Starts as the request's file size and is replaced by the target file's real length in
     * onComplete.
     */
    long totalBytes;
    /**
     * Set true by start() and returned by isActive; while true, completion skips the install and a
     * patch error skips the toast and the patch reset.
     */
    boolean suppressed;
    private ApkDownloadTask task;
    private DownloadProgress progress;
    private DownloadHost callbacks;
    private Download.DownloadType type;
    private DownloadState state;
    /**
     * Stored by setStatusCode and handed to onError when an ERROR event is delivered.
     */
    private int statusCode;
    private final String downloadUrl;
    private String downloadTag;
    private int downloadOffset;
    private final int versionCode;
    private String label;
    /**
     * Null until onComplete succeeds.
     */
    private String filePath;
    private int patchType;
    final ApkWrapper request;
    /**
     * Full APK size; PatchGenerator adds expectedBytes minus totalBytes to the saved-traffic
     * counter.
     */
    long expectedBytes;
    /**
     * Runs PatchGenerator off the main thread after verification.
     */
    private Handler workerHandler;
    /**
     * States for which isFinished is true; updateState logs an error on any change made from one
     * of them but still applies it.
     */
    private static final EnumSet TERMINAL_STATES = EnumSet.of(DownloadState.CANCELLED, DownloadState.ERROR, DownloadState.SUCCESS);
    
	public DownloadItem(Download.DownloadType type, String downloadTag, int downloadOffset, ApkWrapper request)
    {
        notifyOnComplete = true;
        patchType = request.getPatchType();
        downloadUrl = request.getUrl();
        this.type = type;
        this.downloadTag = downloadTag;
        this.downloadOffset = downloadOffset;
        packageName = request.getPackageName();
        versionCode = request.getVersionCode();
        totalBytes = request.getFileSize();
        this.request = request;
        // updateState only records and logs, with no dispatch, which matters because mainHandler
        // is still null until setHost; the previous state is null here, so the log reads from
        // null.
        updateState(DownloadState.UNQUEUED);
        listeners = new LinkedList();
        // Adding the item first makes its own hooks run before any listener added later.
        listeners.add(this);
        // patchType and expectedBytes are set only in this constructor. With the label
        // constructor both stay 0.
        expectedBytes = request.getFullSize();
        suppressed = false;
    }

    public DownloadItem(Download.DownloadType type, String downloadTag, int downloadOffset, ApkWrapper request, byte marker)
    {
        this(type, downloadTag, downloadOffset, request);
        // The marker value is never read; passing it only selects this constructor, which turns
        // off the install on completion.
        notifyOnComplete = false;
    }
    
    public DownloadItem(Download.DownloadType type, String downloadTag, String label, int downloadOffset, ApkWrapper request)
    {
        notifyOnComplete = true;
        downloadUrl = request.getUrl();
        this.type = type;
        this.downloadTag = downloadTag;
        // Only this constructor sets label, so getLabel and toRecord give null for items built by
        // the other two.
        this.label = label;
        this.downloadOffset = downloadOffset;
        packageName = request.getPackageName();
        versionCode = request.getVersionCode();
        totalBytes = request.getFileSize();
        this.request = request;
        updateState(DownloadState.UNQUEUED);
        listeners = new LinkedList();
        listeners.add(this);
        suppressed = false;
    }

    /**
     * A type missing from the event map falls to the default and throws. mainHandler must already
     * be set through setHost.
     */
    private void dispatchEvent(DownloadEventType type)
    {
        DownloadEvent evt;
        // The event table maps each type to a case, e.g. PROGRESS to 5, which builds a
        // ProgressEvent.
        switch(buildEventOrdinalMap()[type.ordinal()])
        {
        default:
            throw new IllegalStateException("Bad listener type.");

        case 1:
            evt = new CancelEvent(this, type);
            break;

        case 2:
            evt = new CompleteEvent(this, type);
            break;

        case 3:
            evt = new ErrorEvent(this, type);
            break;

        case 4:
            evt = new NotificationClickEvent(this, type);
            break;

        case 5:
            evt = new ProgressEvent(this, type);
            break;

        case 6:
            evt = new StartEvent(this, type);
            break;

        case 7:
            evt = new PauseEvent(this, type);
            break;

        case 8:
            evt = new VerifyEvent(this, type);
            break;
        }
        // Delivery happens later on the handler's thread, never inside the calling method, and
        // posted events run in posting order.
        mainHandler.post(evt);
    }

    @Override
    public final int getStatusCode()
    {
        return statusCode;
    }

    @Override
    public final long getSize()
    {
        return totalBytes;
    }

    @Override
    public final DownloadProgress getDownloadProgress()
    {
        // progress is written on the main thread in setDownloadProgress and stays null until the
        // first snapshot arrives.
        NetworkUtil.assertMainThread();
        return progress;
    }

    @Override
    public final ApkDownloadTask getTask()
    {
        return task;
    }

    @Override
    public final DownloadRecord toRecord()
    {
        // The record carries a progress reset to zero bytes with the current totalBytes and
        // expectedBytes, and the state as its ordinal. It takes the patch type from the request
        // rather than the patchType field, so items from the label constructor still record the
        // request's value.
        return new DownloadRecord(request.getApkId(), request.getPackageId(), request.getSignature(), request.getMd5(), request.getIconUrl(), downloadUrl, label, downloadTag, downloadOffset, request.getApkName(), packageName, versionCode, request.getVersionName(), new DownloadProgress(0L, totalBytes, 0L, expectedBytes, request.getPatchType()), state.ordinal(), type, expectedBytes, request.getPatchType());
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean equal;
        if(obj == this)
            equal = true;
        else
		if(obj instanceof DownloadItem)
        {
            DownloadItem item = (DownloadItem)obj;
            equal = downloadUrl.equals(item.downloadUrl);
        }
        else
            equal = false;
        return equal;
    }

    @Override
    public final ApkWrapper getApkWrapper()
    {
        return request;
    }

    @Override
    public final DownloadState getState()
    {
        return state;
    }

    @Override
    public final Download.DownloadType getType()
    {
        return type;
    }

    @Override
    public final LinkedList getListeners()
    {
        return listeners;
    }

    private static int[] stateOrdinalMap;

    @Override
    public final void setState(DownloadState state)
    {
        // The state is stored before dispatch, so handlers read the new one. A repeated state
        // still posts its event again: two PAUSED calls post two PAUSE events.
        updateState(state);
        // The state table gives, e.g., PAUSED code 6, which posts PAUSE. UNKNOWN, UPDATE, QUEUED,
        // INSTALLED, UNQUEUED, IGNORED and INSTALLING fall to the default and post nothing.
        switch(buildStateOrdinalMap()[state.ordinal()])
        {
        case 3: // cancelled
        	dispatchEvent(DownloadEventType.CANCEL);
            break;
        case 4: // downloading
        	dispatchEvent(DownloadEventType.START);
            break;
        case 6: // paused
        	dispatchEvent(DownloadEventType.PAUSE);
            break;
        case 7: // success
        	dispatchEvent(DownloadEventType.COMPLETE);
            break;
        case 8: // error
        	dispatchEvent(DownloadEventType.ERROR);
            break;
        case 12: // verify
        	dispatchEvent(DownloadEventType.VERIFY);
            break;
        default:
            break;
        }
    }

    @Override
    public final boolean isFinished()
    {
        return TERMINAL_STATES.contains(state);
    }

    @Override
    public final int getDownloadOffset()
    {
        return downloadOffset;
    }

    @Override
    public final void start()
    {
        // Only flips suppressed; nothing is queued or run here.
        suppressed = true;
    }

    /**
     * No-op for the item itself; progress reaches the other listeners through the same event.
     */
    @Override
    public final void onProgress(DownloadProgress progress)
    {
    }

    @Override
    public final void onStart()
    {
    }

    @Override
    public final String getDownloadTag()
    {
        return downloadTag;
    }

    @Override
    public final void setStatusCode(int value)
    {
        statusCode = value;
    }

    @Override
    public final String getLabel()
    {
        return label;
    }

    @Override
    public final void onError(int value)
    {
        // A value of 499 does nothing. Any other value pauses and then resumes the item through
        // the host. A patch download also shows a toast and clears the patch url and size of the
        // first update entry with this download's packageName, unless the value is 498 or the item
        // was started.
        VolleyLog.logDebug("%s: onError, httpStatus: %d.", toString(), value);
        if(value != 499)
        {
			if(patchType == Download.DownloadPatchType.PATCHDOWNLOAD.ordinal() 
					&& value != 498 && !suppressed)
			{
				Toast.makeText(ElrariaMarketApp.getInstance(), R.string.smart_update_failed, Toast.LENGTH_SHORT).show();
				PackagesManager pm = ElrariaMarketApp.getInstance().getPackagesManager();
				// reset the patch info of this package
				for(Object info : pm.appInfos)
				{
					UpdateAppInfo updateInfo = (UpdateAppInfo) info;
					if(updateInfo.packageName.equals(packageName))
					{
						updateInfo.patchUrl = "";
						updateInfo.patchSize = 0L;
						break;
					}
				}
			}
			// Dequeues from the host, then deletes the stored record, for patch and non-patch
			// downloads alike.
			callbacks.dequeue(this);
			callbacks.deleteRecord(this);
        }
    }
    
    @Override
    public final void removeListener(DownloadEventListener listener)
    {
        NetworkUtil.assertMainThread();
        // DownloadEvent.run iterates this live list, so a removal also affects events already
        // posted but not yet run.
        listeners.remove(listener);
    }

    @Override
    public final void onComplete()
    {
        // finishDownload decides whether completion goes ahead; when it returns false nothing is
        // dequeued and filePath stays null.
        if(request.finishDownload())
        {
	        VolleyLog.logDebug("%s: onComplete", toString());
	        String path = request.getTargetFile().getAbsolutePath();
	        // The real length replaces the expected size before the host receives the completed
	        // item.
	        totalBytes = request.getTargetFile().length();
	        filePath = path;
	        callbacks.dequeue(this);
	        callbacks.completeDownload(this);
        }
    }

    @Override
    public final void onVerify()
    {
    	// The notifier gets the current state first, whatever the rename below does.
    	callbacks.getNotifier().updateState(state, request.getApkId());
        String tempPath = request.getTempFile().getAbsolutePath();
        // Drops the last five characters and appends .d; for example, a temp path x/a12345 gives
        // x/a.d.
        String patchPath = tempPath.substring(0, tempPath.length() - 5);
        patchPath += ".d";
        // After the rename the downloaded patch sits at patchPath and tempPath is free;
        // PatchGenerator writes the rebuilt APK there.
        if (request.getTempFile().renameTo(new File(patchPath))) {
            workerHandler.post(new PatchGenerator(this, tempPath, patchPath));
        } else {
            // A failed rename goes straight to ERROR, posting an ERROR event instead of patching.
            setState(DownloadState.ERROR);
        }
    }

    @Override
    public final int hashCode()
    {
        return downloadUrl.hashCode();
    }

    @Override
    public final void onCancel()
    {
        VolleyLog.logDebug("%s: onCancel", toString());
        // Only the stored record is removed; unlike onError and onComplete, nothing is dequeued
        // here.
        callbacks.deleteRecord(this);
    }

    @Override
    public final void onPause()
    {
    	// Sends the progress snapshot with the state when one exists, otherwise only the state;
    	// both are keyed by the request's apk id.
    	if(progress != null)
    		callbacks.getNotifier().recordProgress(progress, state, request.getApkId());
    	else
    		callbacks.getNotifier().updateState(state, request.getApkId());
    	StatisticsManager.recordEvent(28, request.getApkId());
    }

    @Override
    public final String toString()
    {
        String result;
        // Falls back from packageName to an "obb-for-" name, then to fixed strings. Every log line here
        // uses this name.
        if(packageName != null)
            result = packageName;
        else
		if(request != null)
            result = (new StringBuilder("obb-for-")).append(request.getPackageName()).toString();
        else
            result = "self-update-download";
        if(result == null)
            result = "untitled-download";
        return result;
	}
    
	@Override
	public final String getPackageName() {
		// Asserts the main thread, like the other listener and progress accessors.
		NetworkUtil.assertMainThread();
		return packageName;
	}

	@Override
	public final String getDownloadUrl() {
		return downloadUrl;
	}

	@Override
	public final boolean isActive() {
		// Returns suppressed, so it becomes true only after start().
		return suppressed;
	}

	@Override
	public final String getFilePath() {
		return filePath;
	}

    @Override
    public final void setHost(DownloadHost downloadhost)
    {
        // Both handlers are read once here; handlers the host returns later are not picked up.
        callbacks = downloadhost;
        mainHandler = callbacks.getMainHandler();
        workerHandler = callbacks.getWorkerHandler();
    }

    @Override
    public final void setDownloadProgress(DownloadProgress downloadprogress)
    {
    	NetworkUtil.assertMainThread();
        // A snapshot equal to the current one is dropped, so repeating the same progress posts
        // nothing. The first non-null snapshot always differs from the initial null.
        if(!downloadprogress.equals(progress))
        {
        	NetworkUtil.assertMainThread();
        	progress = downloadprogress;
        	dispatchEvent(DownloadEventType.PROGRESS);
        }
    }

    @Override
    public final void addListener(DownloadEventListener downloadlistener)
    {
    	NetworkUtil.assertMainThread();
        // Appended at the end, after the item and any earlier listeners.
        listeners.add(downloadlistener);
    }

    @Override
    public final void setTask(ApkDownloadTask downloadTask)
    {
        task = downloadTask;
    }

    @Override
    public final void updateState(DownloadState state)
    {
        // Logs only: a change out of a terminal state, e.g. SUCCESS to PAUSED, is still applied.
        if (isFinished()) {
            VolleyLog.logError("Received state update when already completed.");
        }
        if (this.state == state) {
            VolleyLog.logDebug("Duplicate state set for '%s' (%s). Already in that state", this, this.state);
        } else {
            VolleyLog.logDebug("%s from %s to %s.", this, this.state, state);
        }
        this.state = state;
    }
    
    private static int[] buildStateOrdinalMap()
    {
        // Built on first use and kept in the static field; slots for unlisted constants stay 0,
        // which setState treats as the default.
        int map[] = stateOrdinalMap;
        if(map != null)
            return map;
        map = new int[DownloadState.values().length];
        // Each assignment has its own try, so a constant missing at run time throws
        // NoSuchFieldError. That error is ignored, leaving the slot 0 while the other slots still
        // fill.
        try
        {
            map[DownloadState.CANCELLED.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
        try
        {
	        map[DownloadState.DOWNLOADING.ordinal()] = 4;
        }
        catch(NoSuchFieldError e) { }
        try
        {
	        map[DownloadState.ERROR.ordinal()] = 8;
        }
        catch(NoSuchFieldError e) { }
        try
        {
	        map[DownloadState.IGNORED.ordinal()] = 11;
        }
        catch(NoSuchFieldError e) { }
        try
        {
	        map[DownloadState.INSTALLED.ordinal()] = 9;
        }
        catch(NoSuchFieldError e) { }
        try
        {
	        map[DownloadState.INSTALLING.ordinal()] = 13;
        }
        catch(NoSuchFieldError e) { }
        try
        {
	        map[DownloadState.PAUSED.ordinal()] = 6;
        }
        catch(NoSuchFieldError e) { }
        try
        {
	        map[DownloadState.QUEUED.ordinal()] = 5;
        }
        catch(NoSuchFieldError e) { }
        try
        {
	        map[DownloadState.SUCCESS.ordinal()] = 7;
        }
        catch(NoSuchFieldError e) { }
        try
        {
	        map[DownloadState.UNKNOWN.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
	        map[DownloadState.UNQUEUED.ordinal()] = 10;
        }
        catch(NoSuchFieldError e) { }
        try
        {
	        map[DownloadState.UPDATE.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
	        map[DownloadState.VERIFY.ordinal()] = 12;
        }
        catch(NoSuchFieldError e) { }
        stateOrdinalMap = map;
        return map;
    }
    
	private static int eventOrdinalMap[];
    private static int[] buildEventOrdinalMap()
    {
        int map[] = eventOrdinalMap;
        if(map != null)
            return map;
        // Sized by the current enum, so every event ordinal is a valid index.
        map = new int[DownloadEventType.values().length];
        // As in the state table, each constant gets its own try, so one missing constant does not
        // stop the rest from being filled.
        try
        {
            map[DownloadEventType.CANCEL.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
	        map[DownloadEventType.COMPLETE.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
	        map[DownloadEventType.ERROR.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
        try
        {
	        map[DownloadEventType.NOTIFICATION_CLICKED.ordinal()] = 4;
        }
        catch(NoSuchFieldError e) { }
        try
        {
	        map[DownloadEventType.PAUSE.ordinal()] = 7;
        }
        catch(NoSuchFieldError e) { }
        try
        {
	        map[DownloadEventType.PROGRESS.ordinal()] = 5;
        }
        catch(NoSuchFieldError e) { }
        try
        {
	        map[DownloadEventType.START.ordinal()] = 6;
        }
        catch(NoSuchFieldError e) { }
        try
        {
	        map[DownloadEventType.VERIFY.ordinal()] = 8;
        }
        catch(NoSuchFieldError e) { }
        eventOrdinalMap = map;
        return map;
    }
    
}
