/*
 * Builds and holds the market's process-wide services, which onCreate creates once in a fixed
 * order and which are reached through getInstance and the getters. Three disk caches (main,
 * images, faces) each sit behind a RequestQueue that is started as soon as it is made. The image
 * and face queues are wrapped in BitmapLoaders, and the main queue feeds the CpaRequestBuilder.
 * Other code stores the account, session, update info and scan paths here as shared mutable state,
 * and setUpdateInfo posts an AppStartupTask when update info arrives. Account-change listeners and
 * download observers are kept in plain lists without duplicates, and trimCache cancels queued
 * loads below a given priority.
 */
package com.elraria.nmarket.application;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.teltenor.pay.NduoPayApp;
import com.elraria.nmarket.assist.PackagesManager;
import com.elraria.nmarket.config.Account;
import com.elraria.nmarket.provider.MarketProvider;
import com.elraria.nmarket.provider.ElrariaProvider;
import com.elraria.nmarket.service.SmileDownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.CompatCheck;
import unnamed.CpaInfoCollectTask;
import unnamed.CpaPackageCache;
import unnamed.CpaRequestBuilder;
import unnamed.CpaRequestFactory;
import unnamed.CrashReportHandler;
import unnamed.DiskCache;
import unnamed.DensityUtil;
import unnamed.DownloadHost;
import unnamed.DownloadListener;
import unnamed.DownloadQueue;
import unnamed.EventDispatcher;
import unnamed.FlurryEvents;
import unnamed.InstallStateListener;
import unnamed.SilentInstallStateListener;
import unnamed.AccountChangeListener;
import unnamed.ListenerList;
import unnamed.ListenerRemovalTask;
import unnamed.LoaderConfig;
import unnamed.LoaderSettings;
import unnamed.LowPriorityFilter;
import unnamed.MarketStorage;
import unnamed.NotificationHelper;
import unnamed.ObserverRegistry;
import unnamed.PendingRequest;
import unnamed.PrefKeys;
import unnamed.PreferenceReader;
import unnamed.PreferenceStore;
import unnamed.RequestQueue;
import unnamed.ServerThreadPool;
import unnamed.SignInCodeLogger;
import unnamed.StatusMonitor;
import unnamed.AppStartupTask;
import unnamed.BitmapLoader;
import unnamed.TaskManager;
import unnamed.ThresholdRequestFilter;
import unnamed.UserProfile;
import unnamed.MarketLog;

public class ElrariaMarketApp extends Application {

	/**
	 * Set early in onCreate; getInstance returns null before that point.
	 */
	private static ElrariaMarketApp instance;
	
	private PackagesManager packagesManager;
	private Account account;
	private List scanPaths;
	private Object session;
	private StatusMonitor statusMonitor;
    private DownloadQueue appManager;
    private ObserverRegistry dataStore;
    private TaskManager downloadManager;
    private EventDispatcher taskManager;
    private UserProfile updateInfo;
    private DiskCache mainCache;
    private PreferenceReader requestManager;
    private ListenerList callbackRegistry;
    private DiskCache faceCache;
    private BitmapLoader faceLoader;
    private DiskCache imageCache;
    private BitmapLoader imageLoader;
    private RequestQueue imageLoaderSource;
    private RequestQueue mainLoader;
    private NotificationHelper connectionManager;
    private List listeners;
    private List observers;
    private CpaRequestFactory requestScheduler;
    private CpaPackageCache trackingManager;
    /**
     * Created together with the object, so it posts to the looper of the thread that constructs
     * the application.
     */
    private Handler mainHandler = new Handler();
    private boolean running;
    private int lastTab;
    
    /**
     * Each call builds new settings, so each of the three queues gets its own instance.
     */
    private LoaderSettings createLoaderSettings() {
    	return new LoaderSettings(new LoaderConfig(this));
    }
    
    /**
     * Creates the named folder and any missing parents under the app cache directory. The result
     * of mkdirs is not checked, so the File is returned either way.
     */
    private File makeCacheDir(String name) {
    	File cacheDir = new File(this.getCacheDir(), name);
    	cacheDir.mkdirs();
		return cacheDir;
    }
    
    public static ElrariaMarketApp getInstance () {
		return instance;
	}
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        NduoPayApp.updateDisplayMetrics(this);
	}
	

	@Override
	public void onCreate() {
		
		// These static provider settings are set first, before the superclass call and every other
		// startup step.
		MarketProvider.setPackageName(getPackageName());
		ElrariaProvider.setAuthority("com.elraria.nmarket.provider");
		
		super.onCreate();
        DensityUtil.init(this);
		listeners = new ArrayList();
		// From here on getInstance returns this object, so objects built further down can reach
		// it.
		instance = this;
	    PreferenceStore.init(this);
	
        // The main cache's size argument is 1 << 20 = 1,048,576. The face cache uses the same
        // value, and the image cache uses 2 << 21 = 4,194,304.
        mainCache = new DiskCache(makeCacheDir("main"), 1 << 20);
        // The crash handler is given this token file. If the file exists at startup, delete()
        // succeeds and the main cache is emptied, as the log line says, before the main queue
        // starts reading it.
        File token = new File(getCacheDir(), "crashed");
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this, token));
        if (token.delete()) {
            MarketLog.debug("Clearing cache due to crash on previous run.");
            mainCache.clearCache();
        }
        
        // Each queue is started right after it is made; the last argument differs per queue (1
        // here, 4 for images, 2 for faces).
        mainLoader = new RequestQueue(mainCache, createLoaderSettings(), 1);
        mainLoader.start();
        requestScheduler = new CpaRequestBuilder(mainLoader);
        statusMonitor = new StatusMonitor(this);
        NduoPayApp.init(this);
        com.solrovia.android.moboplay.PandaSpace.init(this);
        // Runs on the shared server thread pool, off the main thread.
        ServerThreadPool.getInstance().post(new SignInCodeLogger(this));
        callbackRegistry = new ListenerList();
        MarketStorage.baseDir = new File(Environment.getExternalStorageDirectory(), "elraRiaMarket");
        // Built before the download queue because it is passed into it; the install listener added
        // below likewise needs the queue to exist already.
        connectionManager = new NotificationHelper(this);
        appManager = new DownloadQueue(this, connectionManager, PrefKeys.downloadCount.get());
        callbackRegistry.listeners.add(new InstallStateListener(appManager));
        packagesManager = new PackagesManager(this);
        dataStore = new ObserverRegistry();
        downloadManager = new TaskManager(this);
        taskManager = new EventDispatcher();
        // Compat mode is only ever set to 1 here; on supported devices the stored value is left
        // unchanged.
        if (!CompatCheck.isSupported()) {
            PrefKeys.compatMode.set(Integer.valueOf(1));
        }
        imageCache = new DiskCache(makeCacheDir("images"), 2 << 21);
        imageLoaderSource = new RequestQueue(imageCache, createLoaderSettings(), 4);
        imageLoaderSource.start();
        imageLoader = new BitmapLoader(imageLoaderSource);
        trackingManager = new CpaPackageCache(this);
        (new CpaInfoCollectTask()).execute(new Void[0]);
        faceCache = new DiskCache(makeCacheDir("faces"), 1 << 20);
        RequestQueue faceQueue = new RequestQueue(faceCache, createLoaderSettings(), 2);
        faceQueue.start();
        faceLoader = new BitmapLoader(faceQueue);
        // The observer list exists only from this point, so addObserver, dispatchObserver and
        // getObservers depend on onCreate having reached this line.
        observers = new ArrayList();
        observers.add(new SilentInstallStateListener(this));
        FlurryEvents.initFlurry(this);
        SmileDownloadService.startDownload(this);
	}

	public static EventDispatcher getTaskManager(ElrariaMarketApp self) {
		return self.taskManager;
	}

	public static List getObserverList(ElrariaMarketApp self) {
		return self.observers;
	}

	public static DownloadQueue getAppManager(ElrariaMarketApp self) {
		return self.appManager;
	}

	/**
	 * Returns -1 when no account is set.
	 */
	public final long getAccountId() {
        Account account1 = account;
        long l;
        if(account1 != null)
            l = account1.userId;
        else
            l = -1L;
        return l;
	}
	
	/**
	 * Created on the first call and reused afterwards.
	 */
	public final PreferenceReader getRequestManager()
    {
        if(requestManager == null)
            requestManager = new PreferenceReader(this);
        return requestManager;
    }

    /**
     * Returns the ObserverRegistry made in onCreate.
     */
    public final ObserverRegistry getMainCache() {
    	return dataStore;
    }
    
    public final TaskManager getDownloadManager() {
    	return downloadManager;
    }
    
    public final EventDispatcher getTaskManager() {
    	return taskManager;
    }
    
    /**
     * False when no update info has been set; otherwise that info's verified flag.
     */
    public final boolean hasUpdate() {
    	boolean hasVerifiedInfo = false;
    	if (updateInfo != null) {
    		hasVerifiedInfo = updateInfo.verified;
    	}
    	return hasVerifiedInfo;
    } 
	
	public final UserProfile getUpdateInfo() {
		return updateInfo;
	}
	
	/**
	 * Returns the same DownloadQueue as getAppManager, typed as DownloadHost.
	 */
	public final DownloadHost getAppManagerBase() {
		return appManager;
	}
	
	public final Handler getMainHandler() {
		return mainHandler;
	}
	
	public final ListenerList getCallbackRegistry() {
		return callbackRegistry;
	}
	
	public final BitmapLoader getFaceLoader() {
		return faceLoader;
	}
	
	public final BitmapLoader getImageLoader() {
		return imageLoader;
	}
	
	public final NotificationHelper getConnectionManager() {
		return connectionManager;
	}
	
	public final CpaPackageCache getTrackingManager() {
		return trackingManager;
	}
	
	public final CpaRequestFactory getRequestScheduler() {
		return requestScheduler;
	}
	
	public final PackagesManager getPackagesManager() {
        return packagesManager;
    }
	
	public final Account getAccount() {
    	return account;
    }
	
	public final void setAccount(Account account) {
    	this.account = account;
    }
	
	public final void setScanPaths(List paths) {
		scanPaths = paths;
	}
	
	/**
	 * Creates the folder on demand, so callers always get a path under the cache directory.
	 */
	public final File getSplashDirectory() {
        File file = new File(getCacheDir(), "splash");
        if(!file.exists())
            file.mkdirs();
        return file;
    }
	
	public final Object getSession() {
		return session;
	}
	
	public final void setSession(Object session) {
		this.session = session;
	}
	
	/**
	 * Returns an empty string, not null, when no one is logged in.
	 */
	public final String getAccountName() {
        String name = "";
        if(account != null)
            name = account.username;
        return name;
    }
	
	/**
	 * The logged-on account's user token, the key its stored logon is found by.
	 */
	public final String getAccountEmail() {
        String mail = "";
        if(account != null)
            mail = account.token;
        return mail;
    }
	
	public final List getScanPaths() {
		return scanPaths;
	}
	
	public final DiskCache getImageCache() {
		return imageCache;
	}

	/**
	 * The image disk cache, the one the settings screen empties.
	 */
	public final DiskCache getMainCacheLoader() {
		return imageCache;
	}
	
	/**
	 * Empties only the face loader and the face cache; the main and image caches are left as they
	 * are.
	 */
	public final void clearCaches() {
		faceLoader.clearCache();
		faceCache.clearCache();
	}
	
	/**
	 * Calls onSelected(n) on each registered listener in the order they were added; the loop's
	 * update clause makes the call after each cast.
	 */
	public final void notifyListeners(int n) {
        List list = listeners;
        AccountChangeListener callback;
        for(Iterator iterator = list.iterator(); iterator.hasNext(); callback.onSelected(n))
            callback = (AccountChangeListener)iterator.next();

	}
	
	public final StatusMonitor getStatusMonitor() {
		return statusMonitor;
	}
	
	public final List getObservers() {
		return observers;
	}
	
	public final boolean isLoggedIn() {
        return account != null;
    }

	/**
	 * Whether the market screen marked the app as running; it clears the mark when it closes.
	 */
	public final boolean isRunning() {
		return running;
	}

	public final void setRunning(boolean running) {
		this.running = running;
	}

	/**
	 * The tab the market screen showed last, noted when it stops.
	 */
	public final void saveLastTab(int tab) {
		lastTab = tab;
	}
	
	/**
	 * Deletes only the files directly inside the splash folder, which getSplashDirectory creates
	 * if needed.
	 */
	public final void clearSplashCache() {
        File files[] = getSplashDirectory().listFiles();
        int i = files.length;
        for(int j = 0; j < i; j++)
            files[j].delete();
    }
	
	/**
	 * Cancels work below the given priority in three places: main queue requests through
	 * ThresholdRequestFilter, image queue requests through LowPriorityFilter, and the image
	 * loader's pending entries whose request is null or has a lower priority. With priority 5, a
	 * pending entry at 3 is dropped and one at 5 is kept.
	 */
	public final void trimCache(int priority) {
		mainLoader.cancelAll(new ThresholdRequestFilter(priority));
		BitmapLoader loader = imageLoader;
        loader.requestQueue.cancelAll(new LowPriorityFilter(loader, priority));
        // Keys are gathered first and removed in a second loop, so the map's key set is not
        // changed while it is being iterated.
        ArrayList arraylist = new ArrayList();
        for(Iterator iterator = loader.pendingRequests.keySet().iterator(); iterator.hasNext();)
        {
            String s = (String)iterator.next();
            if(((PendingRequest)loader.pendingRequests.get(s)).request == null || ((PendingRequest)loader.pendingRequests.get(s)).request.getPriority() < priority)
                arraylist.add(s);
        }
        for(Iterator iterator1 = arraylist.iterator(); iterator1.hasNext(); loader.pendingRequests.remove((String)iterator1.next()));
	}
	
	/**
	 * Does nothing for an observer that is not in the list. Otherwise it posts a
	 * ListenerRemovalTask to a Handler on the calling thread's looper, so the task runs later
	 * rather than during this call.
	 */
	public final void dispatchObserver(DownloadListener observer) {
		if (observers.contains(observer)) {
			Handler	handler = new Handler();
			handler.post(new ListenerRemovalTask(this, observer));
		}
	}
	
	/**
	 * Duplicates are ignored, so an observer appears at most once.
	 */
	public final void addObserver(DownloadListener observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}
	
	public final void addListener(AccountChangeListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	/**
	 * Removing a listener that was never added does nothing.
	 */
	public final void removeListener(AccountChangeListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}
	
	/**
	 * The update info is stored before the startup task is posted, so the task sees the new value
	 * when it runs on the main handler.
	 */
	public final void setUpdateInfo(UserProfile updateInfo) {
		this.updateInfo = updateInfo;
		mainHandler.post(new AppStartupTask(this));
	}
	
    /**
     * Prefers the update info's token and falls back to the account username when the token is
     * null or empty. For example, a token of "" and a username of "user1" give "user1"; the result
     * is null if neither is available.
     */
    public final String getDisplayName() {
		String str = null;
		if(updateInfo != null)
			str = updateInfo.token;
		if(TextUtils.isEmpty(str) && account != null)
			str = account.username;
		return str;
	}
    
    static {
    	try {
			 System.loadLibrary("smart-update");
        }
        catch(UnsatisfiedLinkError unsatisfiedlinkerror)
        {
        	MarketLog.warn("failed to load smart-update library.");
        }
    }  

}
