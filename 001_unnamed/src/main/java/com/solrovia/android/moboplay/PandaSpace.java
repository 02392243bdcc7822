/*
 * Boots the app's main process and keeps app-wide state in static fields for other classes to
 * read. initialize runs two setup steps in every process, then stops unless the process name
 * equals the package name; in the main process it stores the application context and uid, starts
 * analytics, registers broadcast receivers and starts services in a fixed order. The receivers are
 * kept in static fields, where null means not registered, so registration can be skipped or
 * undone. Activities call the static helpers to leave or restart the app. init(Application) runs
 * the same setup once for an app whose Application is another class.
 */
package com.solrovia.android.moboplay;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.analytics.agent.AnalyticsConfig;
import com.analytics.agent.AnalyticsManager;
import com.baidu.batsdk.BatSDK;
import com.dianxinos.optimizer.engine.EngineManager;
import com.solrovia.android.moboplay.apkremove.ApkCleaner;
import com.solrovia.android.moboplay.autodownload.AutoDownloadReceiver;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.data.DataManager;
import com.solrovia.android.moboplay.data.TaskScheduler;
import com.solrovia.android.moboplay.debug.DebugHelper;
import com.solrovia.android.moboplay.debug.DebugReceiver;
import com.solrovia.android.moboplay.core.AppConfig;
import com.solrovia.android.moboplay.event.AppConstants;
import com.solrovia.android.moboplay.event.ComponentInitializer;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.manager.ActivityManagerUtil;
import com.solrovia.android.moboplay.app.ApplicationInitializer;
import com.solrovia.android.moboplay.main.MainActivity;
import com.solrovia.android.moboplay.manage.cacheclean.util.ProcessUtil;
import com.solrovia.android.moboplay.memory.MemoryManager;
import com.solrovia.android.moboplay.notify.NotifyManager;
import com.solrovia.android.moboplay.receiver.PackageChangeReceiver;
import com.solrovia.android.moboplay.receiver.RecentAppService;
import com.solrovia.android.moboplay.receiver.ScreenOffReceiver;
import com.solrovia.android.moboplay.util.thread.AsyncRunner;
import com.solrovia.android.moboplay.util.jni.RootUtil;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;
import com.solrovia.commonlib.CryptoConstants;
import com.solrovia.commonlib.core.CommonInitializer;
import com.solrovia.moboplay.download.flow.DownloadTaskService;
import com.nd.analytics.NdAnalytics;
import com.nd.analytics.NdAnalyticsSettings;
import com.teltenor.pay.NduoPayApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class PandaSpace extends Application {
	static String logTag = "PandaSpace";
    /**
     * Set only by initialize in the main process, so it stays null in other processes; init treats
     * a non-null value as "already set up".
     */
    public static Context appContext = null;
    public static Context foregroundContext = null;
    /**
     * Each receiver field doubles as a registered flag: registerReceivers creates one only while
     * its field is null, so repeated calls do not register it twice.
     */
    private static BroadcastReceiver packageChangeReceiver = null;
    private static BroadcastReceiver debugReceiver = null;
    private static BroadcastReceiver autoDownloadReceiver = null;
    private static BroadcastReceiver screenOffReceiver = null;
    public static int uid = 0;
    public static int currentState = -1;
    public static Activity currentActivity = null;
    public static int lastOpState = -1;
    public static String defaultAppKey = "YOUR_UMENG_APP_KEY";

    
    /**
     * Unlike the fields above, registerReceivers creates and registers this receiver on every call
     * without a null check; unregisterReceivers resets it to null.
     */
    private static BroadcastReceiver batteryReceiver = null;
        
	/**
	 * Logs one of two event codes chosen by the background-update preference, finishes the
	 * activity, marks the app inactive, then drops scheduled tasks and clears the event bus.
	 */
	public static void exitActivity(Activity activity) {

		boolean updateInBackground = PreferenceUtil.getBoolean(appContext,
				"AUTO_SOFT_UPDATE_KEY",
				PreferenceUtil.DEFAULT_AUTO_SOFT_UPDATE);
		if (updateInBackground) {
			EventLogger.logEvent(appContext, 2009026);
		} else {
			EventLogger.logEvent(appContext, 2009027);
		}

		// Skipping finish on an activity that is already finishing avoids finishing it a second
		// time.
		if (!activity.isFinishing()) {
			activity.finish();
		}
		ActivityManagerUtil.setActive(false);
        NotifyManager.getInstance().onActivityExit(activity);
        clearCaches();
        EventBus.clear();	
	}
	/**
	 * Must run before initUmengAnalytics, which reads AppConfig.channel; on any exception the
	 * error is printed and the channel keeps its previous value.
	 */
	public static void initAnalytics(Context context) {
		try {
            NdAnalyticsSettings settings = new NdAnalyticsSettings();
            settings.setAppId(2);
            settings.setAppKey("YOUR_ND_ANALYTICS_APP_KEY");
            NdAnalytics.initialize(context, settings);
            AppConfig.channel = NdAnalytics.getChannel(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	/**
	 * Deletes the entries listed directly inside an existing directory, or creates a missing one
	 * with its parents, then runs chmod 777 on it through a shell; an IOException from exec is
	 * printed and ignored.
	 */
	private void prepareDirectory(File dir) {
		if (dir.exists()) {
			File[] files = dir.listFiles();
			if (files != null && files.length != 0) {
				for (File file : files) {
					file.delete();
				}
			}
		} else {
			dir.mkdirs();
		}
		try {
			Runtime.getRuntime()
					.exec("chmod 777 " + dir.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * If finishing leaves no activities counted (for example a count of 0), the main screen is
	 * started so the user stays in the app.
	 */
	public static void finishToMain(Activity activity) {
		activity.finish();
		int activityCount = AppConstants.getActivityCount();
		if (activityCount <= 0) {
			EventLogger.logEvent(activity, 2001028);
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
		}
	}

	/**
	 * 友盟版，初始化统计服务。
	 * 
	 * @see #initAnalytics(Context)
	 * @param context
	 */
	public static void initUmengAnalytics(Context context) {
		// The key is the first line of the asset named "umeng"; a missing asset or an empty file
		// gives null or "", and TextUtils.isEmpty then selects defaultAppKey.
		BufferedReader reader = null;
		String value = "";
		try {
			InputStreamReader in = new InputStreamReader(context.getAssets()
					.open("umeng"));
			reader = new BufferedReader(in);
			value = reader.readLine();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		if (TextUtils.isEmpty(value)) {
			value = defaultAppKey;
		}
		AnalyticsConfig config = new AnalyticsConfig(context, value, AppConfig.channel);
		AnalyticsManager.start(config);
	}

	public static void clearCaches() {
		TaskScheduler.clearAll();
	}
	/**
	 * 调用系统重启本应用
	 */
	public static void restartApp(Context context) {
		// Releases data, receivers and the package listener before asking the system to restart
		// the package and killing this process; an exception in any step is printed and the later
		// steps are skipped.
		try {
			DataManager.getInstance(appContext).close();
			unregisterReceivers(getAppContext().getApplicationContext());
			PackageChangeReceiver.release();
			ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			activityMgr.restartPackage("com.elraria.nmarket");
			android.os.Process.killProcess(android.os.Process.myPid());
			appContext = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Context getForegroundContext() {
		return foregroundContext;
	}

	/**
	 * One exception stops the remaining registrations, because all of them share this single try
	 * block.
	 */
	private static void registerReceivers(Context context) {
		try {
			if (packageChangeReceiver == null) {
				packageChangeReceiver = new PackageChangeReceiver();
				IntentFilter filter = new IntentFilter();
				filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
				filter.addAction(Intent.ACTION_PACKAGE_ADDED);
				// Package broadcasts carry a package: data URI, and a filter with no data scheme
				// matches only intents without data, so the scheme is required for ADDED and
				// REMOVED to arrive.
				filter.addDataScheme("package");
				filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
				context.registerReceiver(packageChangeReceiver, filter);
			}
			if (debugReceiver == null) {
				debugReceiver = new DebugReceiver();
				IntentFilter filter = new IntentFilter();
				for (String action : DebugReceiver.getActions()) {
					filter.addAction(action);
				}
				context.registerReceiver(debugReceiver, filter);
			}
			if(screenOffReceiver == null){
				screenOffReceiver = new ScreenOffReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_SCREEN_OFF);
				// Registers on appContext rather than context, so appContext must already be set;
				// initialize assigns it before calling registerReceivers.
				appContext.registerReceiver(screenOffReceiver, filter);
			}
			registerAutoDownloadReceiver();
			batteryReceiver = new BatteryReceiver();
			IntentFilter filter =new IntentFilter();
			filter.addAction(Intent.ACTION_BATTERY_CHANGED);
			context.registerReceiver(batteryReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void runStartupTask() {
		try {
			StartupTask task = new StartupTask(this);
			task.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only three receivers are unregistered here; the screen-off and auto-download receivers stay
	 * registered and keep their non-null fields.
	 */
	private static void unregisterReceivers(Context context) {
		try {
			if (packageChangeReceiver != null) {
				context.unregisterReceiver(packageChangeReceiver);
			}
			if (debugReceiver != null) {
				context.unregisterReceiver(debugReceiver);
			}
			if (batteryReceiver != null) {
				context.unregisterReceiver(batteryReceiver);
				batteryReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The two fields are cleared even when unregistering threw, so the next registerReceivers
		// call creates fresh receivers.
		packageChangeReceiver = null;
		debugReceiver = null;
	}
	/**
	 * Uses appContext as well, so it too depends on initialize having assigned it.
	 */
	private static void registerAutoDownloadReceiver(){
		if(autoDownloadReceiver == null) {
			autoDownloadReceiver = new AutoDownloadReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_BATTERY_CHANGED);
			appContext.registerReceiver(autoDownloadReceiver, filter);
		}
	}

    /**
     * The order matters: appContext is assigned before analytics and receivers that read it, and
     * initAnalytics sets the channel that initUmengAnalytics passes on.
     */
    public void initialize(){
        CommonInitializer.init(getApplicationContext());
        CryptoConstants.init(this);
    	String processName = ProcessUtil.getProcessName(this);
    	// only the main process initializes the application
    	if(!getPackageName().equals(processName)) return;
    	AppInitializer.getInstance().init(this);
        AsyncRunner.init();
        appContext = getApplicationContext();
        uid = android.os.Process.myUid();
        AppConfig.init(this);
        initAnalytics(this);
        initUmengAnalytics(this);
        RootUtil.prepareRoot();
        DebugHelper.init();
        registerReceivers(this);
        DataManager.getInstance(this);
        ComponentInitializer.init(this);
        runStartupTask();
        ApplicationInitializer.init(this);
        //下载任务调度相关。
        DownloadTaskService.start(getApplicationContext());
        EngineManager.getInstance(getApplicationContext()).init();
        BatSDK.init(this,"YOUR_BATSDK_APP_KEY");
        // Starts the service only when it is not already running, so a second initialize does not
        // start it again.
        if(!RecentAppService.isRunning()) {
            RecentAppService.start(getApplicationContext());
        }
        ApkCleaner.init();
        NduoPayApp.init(this);

    }
	@Override
	public void onCreate() {
		super.onCreate();
        initialize();
	}

	/**
	 * Runs what onCreate sets up for an app whose Application is another class: app becomes the
	 * application context of this part. Once only.
	 */
	public static void init(Application app) {
		// The guard only holds once appContext is set; in a non-main process it stays null, so
		// each call repeats the two setup steps that run before the process check.
		if (appContext != null) {
			return;
		}
		PandaSpace space = new PandaSpace();
		// The new instance is not created by the system, so attaching app as its base context is
		// what lets getApplicationContext and getPackageName work inside initialize.
		space.attachBaseContext(app);
		space.initialize();
	}
	
    @Override
    public void onLowMemory() {
    	// appContext is null in non-main processes and when setup never reached its assignment, so
    	// the memory release is skipped there.
    	if(appContext != null){
        	MemoryManager.getInstance(appContext).release();
    	}
        super.onLowMemory();
    }

    public static int initCount = 0;



}
