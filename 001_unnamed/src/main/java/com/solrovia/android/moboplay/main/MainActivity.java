/*
 * Hosts the main screen and owns the app-wide flags marking it active and visible. onCreate either
 * detects a second instance while one is already active, finishing it and re-sending its intent,
 * or runs startup: version check, agreement page, delayed start task, receivers and
 * network-dependent checks. Every content view passes through the overridden setContentView into
 * one FrameLayout root. Once onViewReady runs, back presses are handled and most registered bus
 * events reload the tab view, until onDestroy releases the shared managers and clears the static
 * references.
 */
package com.solrovia.android.moboplay.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.activity.base.SlideMenuFragmentActivity;
import com.solrovia.android.moboplay.activity.customdialog.DialogBuilder;
import com.solrovia.android.moboplay.activity.customdialog.SystemAlertDialog;
import com.solrovia.android.moboplay.batterymanager.BatteryHelper;
import com.solrovia.android.moboplay.cache.CacheManager;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.common.monitor.AppRegionMonitor;
import com.solrovia.android.moboplay.core.AppConfig;
import com.solrovia.android.moboplay.event.AppConstants;
import com.solrovia.android.moboplay.event.DeviceInfo;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.event.ServerConfig;
import com.solrovia.android.moboplay.floatwindow.FloatWindowService;
import com.solrovia.android.moboplay.guid.GuidOneKeyActivity;
import com.solrovia.android.moboplay.guid.OneKeyData;
import com.solrovia.android.moboplay.manager.ActivityManagerUtil;
import com.solrovia.android.moboplay.launch.LaunchRequest;
import com.solrovia.android.moboplay.main.controller.MainController;
import com.solrovia.android.moboplay.main.controller.MainStateStore;
import com.solrovia.android.moboplay.main.receiver.MainGlobalReceiver;
import com.solrovia.android.moboplay.notify.MessageStore;
import com.solrovia.android.moboplay.notify.NotifyManager;
import com.solrovia.android.moboplay.report.ReportManager;
import com.solrovia.android.moboplay.task.TaskManager;
import com.solrovia.android.moboplay.util.download.DownloadStarter;
import com.solrovia.android.moboplay.util.log.Logger;
import com.solrovia.android.moboplay.util.device.NetUtil;
import com.solrovia.android.moboplay.util.onekey.OneKeyUtil;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;
import com.solrovia.android.moboplay.util.thread.AsyncRunner;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.solrovia.moboplay.newdownload.control.DownloadController;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;
import com.nd.analytics.NdAnalytics;
import com.teltenor.pay.NduoPayApp;
import com.elraria.nmarket.R;

import java.util.Locale;
import java.util.TimeZone;

public class MainActivity extends SlideMenuFragmentActivity implements EventListener {
    /**
     * Used as the log tag in onKeyDown.
     */
    private final String simpleClassName = this.getClass().getSimpleName();
    Context context;
    private FrameLayout rootLayout;
    private View placeholderView;

	private MainGlobalReceiver globalReceiver;
    MainController mainController;
    AgreementPage agreementPage;
    MessageBean tabView;
    /**
     * Set by a back press when no downloads are running; any touch or the next back press clears
     * it, so exiting takes two back presses with no touch between them.
     */
    boolean exitPending;
    /**
     * Guards onViewReady so building, showing and announcing the main view run as one step if it
     * is called from more than one thread.
     */
    Object lock = new Object(); // lock dependency objects
    /**
     * Stays false until onViewReady finishes; until then onKeyDown consumes every key, back
     * included.
     */
    private boolean ready;
	/**
	 * Set by checkFirstEnter when the stored version marker is below the installed version code;
	 * onViewReady builds the tab view only in that case.
	 */
	private boolean firstEnter;
	private AppRegionMonitor bannerState;
	
	//runtime
	private static Runnable delayRunnable;
	/**
	 * Static, so a callback posted through these outlives the instance; setupAppInstance cancels
	 * it and clears both when a new instance starts.
	 */
	private static Handler delayHandler;
	/**
	 * Refers to the live non-redundant instance, returned by openMenu and cleared in onDestroy
	 * only while it still points at that instance.
	 */
	private static MainActivity instance ;
	/**
	 * True for an instance that found another already active in onCreate; it finishes at once, and
	 * its finish and onDestroy leave the shared state alone.
	 */
	private boolean redundant = false;
    {
    	// Built in the instance initializer, before onCreate runs, so mainController exists in
    	// every lifecycle callback, redundant instances included.
    	mainController = new MainController(this);
    	bannerState = new AppRegionMonitor();
    }
    /**
     * While the agreement preference is unset the page is built with AgreementCallback through
     * showAgreementView; once set, it is loaded and given DismissHandler instead. If getView then
     * returns the view already added, the overridden setContentView ignores it because it has a
     * parent.
     */
    private void loadAgreeMent(){
        if (!PreferenceUtil.getBoolean(this, "LOADING_PANDASPACE_AGREEMENT", false)) {
            showAgreementView();
        }else {
        	agreementPage=new AgreementPage(context);
        	agreementPage.load();
        	agreementPage.setCallback(new DismissHandler(this));
        }
        View agreementView=agreementPage.getView();
	 	if(agreementView!=null){
	            setContentView(agreementView);
	    }
    }
	
	private void showAgreementView(){
		agreementPage=new AgreementPage(context);
		agreementPage.setCallback(new AgreementCallback(this));
	 	if(agreementPage.getView()!=null){
	            setContentView(agreementPage.getView());
	            ActivityManagerUtil.setPaused(false);
	    }
 	}
	/**
     * Set main view to screen
     */
    final void initMainView() {
    	// The tab view is created and loaded once; a load failure is only printed, and the view is
    	// still shown if getView returns one.
    	if(tabView == null){
    		tabView = new MessageBean(context);
    		try {
				tabView.load();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        View view = tabView.getView();
        if (view != null) {
            setContentView(view);
            try {
            	// actId comes from the act_id extra, default -1; an isFromOutSideDesktop launch
            	// overrides it with 16 and logs an event. An exception here is swallowed and actId
            	// keeps its earlier value.
            	mainController.actId = getIntent().getIntExtra("act_id", -1);
            	if(getIntent().getBooleanExtra("isFromOutSideDesktop", false)){
            		mainController.actId = 16;
            		EventLogger.logEvent(this, 2009200);
            	}
			} catch (Exception e) {
			}
            // For example actId 16 selects the game tab; any other actId selects the me tab when
            // the network is down and the home tab otherwise.
            if(mainController.actId == 16){
            	tabView.select(R.id.game);
            }else if(!NetUtil.isNetworkAvailable(context)){
            	tabView.select(R.id.me);
            }else{
            	tabView.select(R.id.home);
            }
        }
    }

    /**
     * Marks the main view as shown and loads its data
     */
    private void onMainViewShow() {
        Logger.info("808","onMainViewShow");
        // The visible flag is set before MAINVIEW_SHOW is posted, so a listener that reads it
        // while handling the event sees true; startup data loads afterwards.
        AppConstants.mainVisible = true;
        EventBus.post(EventType.EVENT_TYPE_MAINVIEW_SHOW);
        loadStartupData();
    }

    private void loadStartupData() {
        NotifyManager.refresh();
        StartupDataTask task = new StartupDataTask(this);
        task.execute();
    }
    
    /**
     * Returns the last created main activity.
     */
    public static MainActivity openMenu(){
     // Returns null before the first non-redundant onCreate and after that instance is destroyed.
     return MainActivity.instance;
    }

    private void initEnvironment() {
        // With the daylight flag false, the short English standard-time name is stored and does
        // not switch in summer.
        AppConfig.timeZoneName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH);
        AppConfig.deviceInfo = DeviceInfo.get();
    }

    /**
     * Tasks run at startup
     */
    private void runStartupTasks() {
        if (AppConstants.firstRun) {
        }
        
        // The agreement page is placed before the 150 ms delayed start task is scheduled.
        loadAgreeMent();
        AsyncRunner.runDelayed(new DelayedStartTask(this), 150L);

        // The permanent-notification preference defaults to true, so the floating-window service
        // starts unless that was turned off or BatteryHelper reports it disabled.
        if(PreferenceUtil.getBoolean(context, "KEY_NOTIFICATION_PERMANENT", true) 
        		&& BatteryHelper.isEnabled(context)){
        	  Intent floatWindowService = new Intent(context,FloatWindowService.class); 
        	  context.startService(floatWindowService);
        } 

         if (getIntent() != null) {
        	 boolean isFromToolBar = getIntent().getBooleanExtra("isFromToolbar", false);
         	 if(isFromToolBar){
         		 EventLogger.logEvent(this, 2009353);
         	 }
        }
    }

    /**
     * Builds the tab view on first enter, marks it shown, loads startup data and notifies the
     * controller, all under lock; only then is ready set, so back presses start being handled, and
     * the bus listeners registered, since onEvent uses the tab view.
     */
    final void onViewReady() {
        synchronized (lock) {
        	if (firstEnter) {
        		initMainView();
        	}
            onMainViewShow();
            mainController.onViewReady(this);

        }
        ready = true;
        ActivityManagerUtil.setLocked(true);
        registerEvents();
    }

    /**
     * Mirrors unregisterEvents type for type; bannerState tracks region changes on its own, and
     * onResume reads its isChanged.
     */
    private void registerEvents() {
        EventBus.register(EventType.EVENT_TYPE_APP_CHANGE, this);
        EventBus.register(EventType.EVENT_TYPE_UPGRADE, this);
        EventBus.register(EventType.EVENT_TYPE_DATAPACKAGE_CHANGE, this);
        EventBus.register(EventType.EVENT_TYPE_NOTIFY_CHANGED, this);
        EventBus.register(EventType.EVENT_TYPE_DOWNLOAD_LIST_CHANGE, this);
        bannerState.register(EventType.EVENT_TYPE_APPSTORE_REGION_CHANGED);
    }

    private void unregisterEvents() {
        EventBus.unregister(EventType.EVENT_TYPE_APP_CHANGE, this);
        EventBus.unregister(EventType.EVENT_TYPE_UPGRADE, this);
        EventBus.unregister(EventType.EVENT_TYPE_DATAPACKAGE_CHANGE, this);
        EventBus.unregister(EventType.EVENT_TYPE_NOTIFY_CHANGED, this);
        EventBus.unregister(EventType.EVENT_TYPE_DOWNLOAD_LIST_CHANGE, this);
        bannerState.unregister(EventType.EVENT_TYPE_APPSTORE_REGION_CHANGED);
    }

    /**
     * Shows the exit dialog while downloads are running, otherwise exits on a
     * second back press within a short time
     */
    private void handleBackPress() {
		// With pending tasks, e.g. 2, the exit dialog shows that count and the double-press logic
		// below is skipped entirely.
		int sum=DownloadManager.getInstance().getTasks().size();
		if(sum>0){
			showExitDialog(sum);
			return;
		}
        if (this.exitPending) {
            this.exitPending = false;
            this.mainController.handleExit(this, false);
        } else {
            // The first press arms exit, shows a toast and posts OkClickListener to run 3500 ms
            // later on a Handler for this thread.
            this.exitPending = true;
            ToastUtil.show(context, com.elraria.nmarket.R.string.press_back_exit);
            Handler handler = new Handler();
            handler.postDelayed(new OkClickListener(this), 3500L);
        }
    }

	public void selectTab(int which) {
		if (this.tabView != null) {
			this.tabView.select(which);
		}
	}

    /**
     * Filled from the GOTO_MAINTAB and INDEX extras in onNewIntent; -1 means no target.
     */
    int gotoTab = -1;
    int tabIndex = -1;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug(simpleClassName, "onKeyDown()::keyCode = " + keyCode);
        if (ready) {
            // Only the first event of a back press (repeat count 0) is handled, and only once the
            // tab view exists; it posts the guide-changed event while the guide preference is
            // unset, runs the exit logic and consumes the key.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && this.tabView != null) {
               	if(!PreferenceUtil.getBoolean(context, "APPSTORE_GUID_SHOWED", false)){
            		EventBus.post(EventType.EVENT_TYPE_APPSTORE_GUID_CHANGED);
            	}
            	handleBackPress();
                return true;
            } 
            return super.onKeyDown(keyCode, event);
        }
        // Before onViewReady every key is consumed and ignored.
        return true;
    }
    
    public void refreshTabs() {
        if (this.tabView != null) {
            this.tabView.refresh();
        }
    }
    
    public void showOneKeyGuide(OneKeyData data) {
        // With 3 items and index 2 the guide activity is queued through ActivityManagerUtil as a
        // type 1 request; with index 3 the guide-show event is posted instead.
        if (data.items.size() > data.index) {
            Intent intent = new Intent(this, GuidOneKeyActivity.class);
            intent.putExtra("OneKeyData", data);
            LaunchRequest request = new LaunchRequest();
            request.context = this;
            request.type = 1;
            request.intent = intent;
            ActivityManagerUtil.enqueue(request);
        } else {
            EventBus.post(EventType.EVENT_TYPE_APPSTORE_GUID_SHOW);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch disarms a pending back-press exit before the event reaches the tab view and
        // the normal dispatch.
        exitPending = false;
        if (this.tabView != null) {
            (this.tabView).onTouch(event);
        }
        
        return super.dispatchTouchEvent(event);
    }
    
    @Override
    public void finish() {
        super.finish();
        // A redundant instance skips this reset because the flags describe the instance that is
        // still active.
        if(!redundant){
        	AppConstants.firstRun = false;
        	AppConstants.appActive = false;
        	AppConstants.mainVisible = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	Logger.info("801", "onCreate" + this.getTaskId() + "this" + this);
        super.onCreate(savedInstanceState);
        // appActive is set by setupAppInstance and cleared by a non-redundant finish or onDestroy,
        // so it is true here while another main instance is alive.
        if(AppConstants.appActive){
        	Logger.info("801","mRedundantMain") ;
        	redundant = true;
        	Intent toMain = getIntent();
        	// The intent is re-sent with CLEAR_TOP and SINGLE_TOP so it reaches the existing
        	// instance, through onNewIntent when that one is on top; a plain launcher MAIN intent
        	// is just dropped.
        	toMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			finish();
			if (toMain.getAction() == null || !toMain.getAction().equals(Intent.ACTION_MAIN) ||
		            !toMain.hasCategory(Intent.CATEGORY_LAUNCHER)) {
				startActivity(toMain);
		    }
        }else{
        	// context must be set before ToastUtil.init and checkFirstEnter read it, and
        	// checkFirstEnter must run before anything can call onViewReady, which reads
        	// firstEnter.
        	this.context = this;
        	MainActivity.instance = this;
        	EventLogger.logEvent(this, 2001026);
        	// Initialize dependencies
        	ToastUtil.init(context);
        	checkFirstEnter();
        	initEnvironment();
        	runStartupTasks();
    		initComponents();
    		startupChecks();
    		logTestEnvironment();
        }
    }

	private void logTestEnvironment() {
		// A base URL containing test anywhere triggers a toast that shows it.
		if (ServerConfig.baseUrl != null && ServerConfig.baseUrl.contains("test")) {
			 ToastUtil.show(this, "current environment is in the test mode, Base url :" + ServerConfig.baseUrl);
		}
	}
    /**
     * Check OneKey installer
     */
    private void checkOneKeyInstall() {
        // The install task runs with argument 0 only if the guide was never shown and OneKeyUtil
        // reports not installed; otherwise the activity manager is locked at once.
        if (!PreferenceUtil.getBoolean(this, "KEY_ONEKEYINSTALL_SHOWED", false) &&
                !OneKeyUtil.isInstalled(this)) {
            OneKeyInstallTask task = new OneKeyInstallTask(this);
            Integer[] p = new Integer[1];
            p[0] = 0;
            task.execute(p);
        } else {
            ActivityManagerUtil.setLocked(true);
        }
    }

    private void initComponents() {
        setupAppInstance();
        AppConstants.resetState();
        handleIntent();
        registerConnectivityReceiver();
    }

    private void setupAppInstance() {
        PandaSpace.foregroundContext = this;
        AppConstants.appActive = true;
        AppConstants.mainVisible = false;
        if(delayHandler != null && delayRunnable != null){
        	delayHandler.removeCallbacks(delayRunnable);
        	delayHandler = null;
        	delayRunnable = null;
        }
        mainController.init(this);
    }
    
    private void startupChecks(){
    	//Check weather is Logined, and do startup task
    	 if(NetUtil.isNetworkAvailable(this)){
             // Runs only with a network, so offline neither this check nor mainController.prepare
             // happens; onViewReady sets the lock in either case.
             checkOneKeyInstall();
             mainController.prepare();
    	 }
    }

    private void handleIntent() {
        mainController.onIntent(getIntent());
    }
    
    private void checkFirstEnter() {
		// The stored marker defaults to 0, so a fresh install with version code 37 enters the
		// block; once AppConfig.versionCode is stored, later starts skip it while that value is
		// not below the installed code.
		int lastVersionCode = NetUtil.getVersionCode(context);
		int versionCode = PreferenceUtil.getInt(context,
				"KEY_FIRST_ENTER", 0);
		if (versionCode < lastVersionCode) {
			PreferenceUtil.putLong(context, "request_tag_list_time", 0L);
			firstEnter = true;
			AppConstants.firstRun = true;
			PreferenceUtil.putInt(context, "KEY_FIRST_ENTER",
					AppConfig.versionCode);
			long apprunTime = PreferenceUtil.getLong(context,
					"KEY_APPRUNTIME", 0L);
			// The run time is written only while unset, so upgrades keep the value recorded
			// earlier.
			if (apprunTime == 0) {// no app run time recorded
				PreferenceUtil.putLong(context, "KEY_APPRUNTIME",
						System.currentTimeMillis());
			}
			PreferenceUtil.putInt(context,
					"key_softupdatedialog_showtimes", 0);
			PreferenceUtil.putLong(context, "pandaspace_optimize_interal_key",
					System.currentTimeMillis());
			NdAnalytics.onInstallation(this);
		}
		// Compares the marker read before the update above, so the starter is enabled exactly on
		// runs that entered the block, e.g. stored 36 against installed 37.
		DownloadStarter.setEnabled(versionCode < NetUtil.getVersionCode(this));
	}

    private void registerConnectivityReceiver() {
    	// The null check stops a second registration, and the unregister path nulls the field in
    	// finally so register and unregister can pair up again.
    	if(globalReceiver == null){
    		globalReceiver = new MainGlobalReceiver(this);
    		IntentFilter filter = new IntentFilter();
    		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    		registerReceiver(globalReceiver, filter);
    	}
    }
    
    private void unregisterConnectivityReceiver() {
    	try {
			if (globalReceiver != null) {
				unregisterReceiver(globalReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			 globalReceiver=null;
		}
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the non-redundant instance tears down the shared singletons and static state.
        if(!redundant){
            if (rootLayout != null) {
                rootLayout.removeAllViews();
                rootLayout = null;
            }
            if (placeholderView != null) {
                placeholderView = null;
            }
            if (tabView != null) {
                tabView.release();
                tabView = null;
            }
            if (mainController != null) {
                mainController.release();
            }
            unregisterEvents();
            unregisterConnectivityReceiver();
            ToastUtil.release();
            MessageStore.getInstance(context).release();
            ReportManager.getInstance(context).release();
            DownloadController.getInstance(context).release();
            MainStateStore.getInstance(context).release();
            CacheManager.getInstance(context).release();
            TaskManager.getInstance().release();
            AppConstants.appActive = false;
            PandaSpace.foregroundContext = null;
            // A newer instance may already have replaced the static reference, so it is cleared
            // only if it still points here.
            if (MainActivity.instance == this) {
                MainActivity.instance = null;
            }
            this.context = null;
        }
    }

    @Override
    public void onEvent(EventType event, Intent intent) {
        switch (event) {
            case EVENT_TYPE_APP_CHANGE: {
                // These listeners are registered only in onViewReady, after the tab view has had
                // its chance to be built.
                this.tabView.reload();
                break;
            }
            case EVENT_TYPE_UPGRADE: {
                this.tabView.reload();
                break;
            }
            case EVENT_TYPE_DATAPACKAGE_CHANGE:
                this.tabView.reload();
                break;
            case EVENT_TYPE_NOTIFY_CHANGED:
                // A notify change only clears the new-message flag when set and leaves the tab
                // view untouched.
                if (PreferenceUtil.getBoolean(context, "KEY_HAS_NEW_MSG", false)) {
                    PreferenceUtil.putBoolean(context, "KEY_HAS_NEW_MSG", false);
                }
                break;
            case EVENT_TYPE_DOWNLOAD_LIST_CHANGE:
                this.tabView.reload();
                break;
            default:
                break;
        }
    }
    
    /**
     * Shows the exit confirmation dialog.
     * @param count number of download tasks
     */
    private void showExitDialog(int count) {
    	// With a positive count the checkbox row is shown, the message includes the count, e.g. 2,
    	// and the box starts checked; the checkbox is handed to ConfirmClickListener with the
    	// activity.
    	View view = View.inflate(context, R.layout.dialog_exit, null);
		View cb = view.findViewById(R.id.layout_check);
		TextView tv = (TextView) view.findViewById(R.id.message);
		CheckBox checkbox = (CheckBox) view.findViewById(R.id.check_goon);
		checkbox.setButtonDrawable(context.getResources().getDrawable(R.drawable.common_dialog_checkbox_square_selector));
		if(count > 0){
			cb.setVisibility(View.VISIBLE);
			tv.setText(context.getString(R.string.main_exit_choice_confirm,String.valueOf(count)));
			checkbox.setChecked(true);
		}else{
			cb.setVisibility(View.GONE);
			tv.setText(context.getString(R.string.main_exit_confirm));
		}
		SystemAlertDialog dialog = new DialogBuilder(context).
		setTitle(R.string.common_exit).
    	setPositiveButton(R.string.common_confirm, new ConfirmClickListener(this,checkbox)).
    	setNegativeButton(R.string.common_cancel, new CancelClickListener(this)).create();
		dialog.setView(view);
		dialog.show();
		
	}

	@Override
    protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		Logger.info("801", "onNewIntent" + this.getTaskId() + "this" + this);
		// setIntent comes first so the getIntent call below reads the new intent's
		// isFromOutSideDesktop extra, and actId is tested for 15 after onIntent has processed it.
		setIntent(newIntent);
		mainController.onIntent(newIntent);
		if(mainController.actId == 15){
			mainController.handleSpecialIntent(newIntent);
		}
		try {
			if (newIntent != null) {
				// Both extras default to -1; an isFromOutSideDesktop intent forces the game tab.
				// Work is posted to the controller's handler only when the tab view exists:
				// ShowClickListener for a target tab, else IconLoadTask when actId is 16.
				// Exceptions are swallowed.
				gotoTab = newIntent.getIntExtra("GOTO_MAINTAB",-1);
				tabIndex = newIntent.getIntExtra("INDEX",-1);
				
				newIntent.getBooleanExtra("fromWidget",false);
				if(getIntent().getBooleanExtra("isFromOutSideDesktop", false)){
					EventLogger.logEvent(this, 2009200);
					gotoTab = R.id.game;
				}
			
				if(tabView != null ){
					if(gotoTab != -1){
						mainController.getHandler().post(new ShowClickListener(this));
					}else if(mainController.actId == 16){
						mainController.getHandler().post(new IconLoadTask(this));
					}
				}
			}
		} catch (Exception e) {
		}
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		NduoPayApp.getPayHelper();
		// Each resume refreshes the tab view, and a region change seen by bannerState sends it
		// back to the home tab; the controller resumes even without a tab view.
		if (this.tabView != null) {
			this.tabView.refresh();
			if(bannerState != null && bannerState.isChanged()){
				this.tabView.select(R.id.home);
			}
		}
		mainController.onResume(this);
	}

    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    public void setContentView(View view) {
        // All content goes into one lazily created full-screen FrameLayout, set as the window
        // content once; null views and views with a parent are ignored. Each view is inserted at
        // index 0, beneath earlier children because FrameLayout draws later ones on top, so a tab
        // view added after the agreement view sits under it.
        if (view != null && view.getParent() == null) {
            if (rootLayout == null) {
                rootLayout = new FrameLayout(this);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				rootLayout.setLayoutParams(params);
            }
            if(rootLayout.getParent()==null){
            	
            	super.setContentView(rootLayout);
            }
            rootLayout.addView(view, 0);
            
        }
      
    }

}
