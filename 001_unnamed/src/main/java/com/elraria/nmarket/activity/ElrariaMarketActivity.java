/*
 * Hosts the market's tab screens inside one window by embedding each child activity's decor view
 * in a shared content area and hiding the others. Tab bar clicks, pending intents and VIEW links
 * all reach the same switching logic in MarketTabClickListener through openTab. Listener callbacks
 * from the update, package and download managers keep two badge counts current, and the search
 * key's long press starts the voice search flow. A static instance is set at the start of onCreate
 * and cleared at the start of onDestroy. onDestroy removes the listeners, receiver and handler
 * messages that onCreate set up, and the last used tab is saved in onStop.
 */
package com.elraria.nmarket.activity;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.config.Account;
import com.elraria.nmarket.receiver.UsbModeReceiver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.MainHandler;
import unnamed.AccountSyncTask;
import unnamed.DownloadCountListener;
import unnamed.ExitClickListener;
import unnamed.NetworkRetryClickListener;
import unnamed.NetworkCancelClickListener;
import unnamed.MarketTabClickListener;
import unnamed.AppLifecycle;
import unnamed.TabListener;
import unnamed.UpdateManager;
import unnamed.UpdateListener;
import unnamed.CountListener;
import unnamed.ServerThreadPool;
import unnamed.SequenceGenerator;
import unnamed.TabTracker;
import unnamed.DownloadManager;
import unnamed.ProgressListener;
import unnamed.NotificationHelper;
import unnamed.ShareHelper;
import unnamed.VolleyLog;
import unnamed.DeviceInfo;
import unnamed.VoiceCommandManager;
import unnamed.StatisticsManager;
import unnamed.PageHelper;

public class ElrariaMarketActivity extends ActivityGroup
    implements TabListener, UpdateListener, CountListener, ProgressListener
{

    /**
     * Building these in the constructor means handler and tabClickListener already exist when
     * onCreate attaches the listener to every tab view.
     */
    public ElrariaMarketActivity()
    {
        handler = new MainHandler(this);
        tabClickListener = new MarketTabClickListener(this, (byte)0);
        runningDownloads = new ArrayList();
    }

    /**
     * Builds the pending intent that handleIntent expects. Activity id 4 is the only one it
     * accepts, and subTabId is the sub-tab forwarded to MoreSelectActivity.
     */
    public static final Intent createSubtabIntent(Context context, int subTabId)
    {
        Intent intent = new Intent(context, ElrariaMarketActivity.class);
        intent.putExtra("param_pending", true);
        intent.putExtra("param_pending_activityid", 4);
        intent.putExtra("param_pending_subtabid", subTabId);
        return intent;
    }

    /**
     * This static accessor and the ones below it return private fields of the instance passed in,
     * so other classes can reach them without getters on the instance.
     */
    public static Handler getHandler(ElrariaMarketActivity activity)
    {
        return activity.handler;
    }

    public static ViewGroup getTabBar(ElrariaMarketActivity activity)
    {
        return activity.tabBar;
    }

    public static BaseActivity getCurrentBaseActivity()
    {
        return null;
    }

    public static ElrariaMarketActivity getInstance()
    {
        return instance;
    }

    public static List getRunningDownloads(ElrariaMarketActivity activity)
    {
        return activity.runningDownloads;
    }

    public static void clearCurrentActivity(ElrariaMarketActivity activity)
    {
        activity.currentActivity = null;
    }

    /**
     * This is true only between the start of onCreate, which sets instance, and onDestroy, which
     * clears it, and only while the activity is not finishing.
     */
    public static boolean isAlive()
    {
        return instance != null && !instance.isFinishing();
    }

    // Opens the tab requested by a pending intent or a VIEW link; returns whether one was opened.
    private boolean handleIntent(Intent intent)
    {
        if(intent.getBooleanExtra("param_pending", false))
        {
            // Missing extras read as 0, so a pending intent with no activity id is rejected, and a
            // missing sub-tab id opens MoreSelectActivity without an "activity" extra.
            int activityId = intent.getIntExtra("param_pending_activityid", 0);
            int subTabId = intent.getIntExtra("param_pending_subtabid", 0);
            if(4 != activityId)
                return false;
            // The update notification that led here has done its job.
            NotificationHelper.cancelNotification(this, R.id.notification_update_installed);
            Intent moreIntent = new Intent(this, MoreSelectActivity.class);
            if(1 == subTabId) {
                moreIntent.putExtra("activity", 1);
            } else if(2 == subTabId) {
                moreIntent.putExtra("activity", 2);
            }
            // Tab 4 is the position of MoreActivity in tabActivities.
            openTab(4, moreIntent, true);
            return true;
        }
        if(intent != null && "android.intent.action.VIEW".equals(intent.getAction()))
        {
            Uri uri = intent.getData();
            if(uri != null)
            {
                Intent targetIntent = new Intent();
                // Worked cases: "q=pname:com.a" adds packagename com.a and leads to the detail
                // page. "q=pub:X" or a plain "q=word" keeps the whole uri as data and leads to
                // search. "q=a:b:c" has three parts, so q adds nothing.
                String query = uri.getQueryParameter("q");
                if(!TextUtils.isEmpty(query))
                {
                    // Java's split drops trailing empty strings, so "pname:" yields one part and
                    // is handled as a single search term that carries the uri.
                    String queryParts[] = query.split(":");
                    if(2 == queryParts.length && !TextUtils.isEmpty(queryParts[0]) && !TextUtils.isEmpty(queryParts[1]))
                    {
                        if(queryParts[0].equals("pname"))
                            targetIntent.putExtra("packagename", queryParts[1]);
                        else
                        if(queryParts[0].equals("pub"))
                            targetIntent.setData(uri);
                    } else
                    if(1 == queryParts.length && !TextUtils.isEmpty(queryParts[0]))
                    {
                        targetIntent.setData(uri);
                    }
                }
                // The id parameter is read after q, so a non-empty id replaces any package name
                // that q supplied.
                String packageName = uri.getQueryParameter("id");
                if(!TextUtils.isEmpty(packageName))
                    targetIntent.putExtra("packagename", packageName);
                // A package name wins over data, so a link that has both opens the detail page
                // rather than search.
                if(targetIntent.hasExtra("packagename"))
                {
                    targetIntent.setClass(this, DetailActivity.class);
                    openTab(0, targetIntent, true);
                    return true;
                }
                if(targetIntent.getData() != null)
                {
                    targetIntent.setClass(this, AppSearchActivity.class);
                    openTab(3, targetIntent, true);
                    return true;
                } else
                {
                    return false;
                }
            }
        }
        return false;
    }

    public final void setUpdateCount(int count)
    {
        // The count is kept in a static field, so a later instance's onCreate can show it again
        // before it fetches a fresh value.
        updateCount = count;
        TextView textview = (TextView)findViewById(R.id.bottom_tag_update);
        UpdateListener listener;
        // Every registered UpdateListener receives the new count through onFinished before the
        // badge changes.
        for(Iterator iterator = UpdateManager.getInstance().listeners.iterator(); iterator.hasNext(); listener.onFinished(count))
            listener = (UpdateListener)iterator.next();

        // Zero or a negative count hides the badge with INVISIBLE, which keeps its space in the
        // layout. A count of 7 shows "7".
        if(count > 0)
        {
            textview.setText((new StringBuilder()).append(count).append("").toString());
            textview.setVisibility(View.VISIBLE);
        } else
        {
            textview.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * handleIntent passes fromIntent as true and selectTab passes false; the tab listener does the
     * actual switch.
     */
    public final void openTab(int tab, Intent intent, boolean fromIntent)
    {
        MarketTabClickListener.switchTab(tabClickListener, tab, intent, fromIntent);
    }

    /**
     * Each child activity's window is added to mainContent only once and is reused on later
     * visits. Every child is hidden first, so only the window passed in ends up visible.
     */
    public final void attachWindow(Window window, BaseActivity baseactivity)
    {
        if(baseactivity.showsTabBar())
            tabBar.setVisibility(View.VISIBLE);
        else
            tabBar.setVisibility(View.GONE);
        int attached = 0;
        for(int j = 0; j < mainContent.getChildCount(); j++)
        {
            mainContent.getChildAt(j).setVisibility(View.GONE);
            if(window.getDecorView() == mainContent.getChildAt(j))
                attached = 1;
        }

        if(attached == 0)
        {
            // Both -1 values mean MATCH_PARENT, so the child fills the content area.
            android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, -1);
            mainContent.addView(window.getDecorView(), layoutparams);
        }
        window.getDecorView().setVisibility(View.VISIBLE);
        // Focus moves to the shown child so that its key handling is reached.
        window.getDecorView().setFocusableInTouchMode(true);
        window.getDecorView().requestFocus();
        mainContent.invalidate();
    }

    @Override
    public final void onTabMessage(String message)
    {
    }

    public final void setDownloadCount(int count)
    {
        downloadCount = count;
        TextView textview = (TextView)findViewById(R.id.bottom_tag_down);
        if(count > 0)
        {
            textview.setText((new StringBuilder()).append(count).append("").toString());
            textview.setVisibility(View.VISIBLE);
        } else
        {
            textview.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onTabEvent(String event)
    {
    }

    public final boolean hasPendingRefresh()
    {
        // This is true while a message with what 1 is queued on the handler; onDestroy removes
        // such messages.
        return handler.hasMessages(1);
    }

    public final void selectTab(int tabId)
    {
        // The valid ids 0 to 4 are the indices of tabActivities. For example, 5 throws " tabId '5'
        // is error".
        if(tabId < 0 || tabId > 4)
            throw new RuntimeException((new StringBuilder(" tabId '")).append(tabId).append("' is error").toString());
        openTab(tabId, null, false);
    }

    /**
     * The count callbacks from the package manager and from UpdateManager all lead to
     * setUpdateCount, so the badge and the UpdateManager listeners stay in step.
     */
    @Override
    public final void onCountChanged(int count)
    {
        setUpdateCount(count);
    }

    public final void onUpdatesCleared(int count)
    {
        setUpdateCount(count);
    }

    @Override
    public final void onUpdatableCountChanged(int count)
    {
        setUpdateCount(count);
    }

    /**
     * The download manager reports the number of active downloads here, and that number drives the
     * download badge.
     */
    @Override
    public final void onProgress(int count)
    {
        setDownloadCount(count);
    }

    @Override
    public final void onFinished(int count)
    {
    }

    @Override
    public final void onBeforeChange()
    {
    }

    @Override
    public final void onLoaded()
    {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The VoiceCommandManager created in onCreate also receives every result.
        searchController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // Back first walks the history of pages opened in the tabs. Only at the root does it ask
        // to exit through dialog 1001.
        if(!MarketTabClickListener.isAtRoot())
        {
            MarketTabClickListener.goBack();
            return;
        } else
        {
            showDialog(1001);
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The instance is published first, so getInstance and isAlive work for anything called
        // during the rest of onCreate.
        instance = this;
        MarketTabClickListener.init();
        setContentView(R.layout.main);
        mainContent = (ViewGroup)findViewById(R.id.main_content);
        tabBar = (ViewGroup)findViewById(R.id.main_tab);
        // The count left by an earlier instance in the same process is shown first. The package
        // manager's count at the next step replaces it.
        setUpdateCount(updateCount);
        int tabCount = tabBar.getChildCount();
        for(int j = 0; j < tabCount; j++)
        {
            View view = tabBar.getChildAt(j);
            // Each tab view's id becomes its position in the bar, so the single shared listener
            // can tell the tabs apart by id. The third child, for example, gets id 2.
            view.setId(j);
            view.setOnClickListener(tabClickListener);
        }

        ElrariaMarketApp.getInstance().getPackagesManager().addUpdateCountListener(this);
        setUpdateCount(ElrariaMarketApp.getInstance().getPackagesManager().filterAppsByMode(3).size());
        android.util.DisplayMetrics displaymetrics = new android.util.DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        DeviceInfo.screenHeight = displaymetrics.heightPixels;
        DeviceInfo.screenWidth = displaymetrics.widthPixels;
        StatisticsManager.recordEvent(21, ElrariaMarketApp.getInstance());
        // This records the screen size as width by height, for example "480x800".
        StatisticsManager.recordEvent(14, (new StringBuilder()).append(Math.round(displaymetrics.widthPixels)).append("x").append(Math.round(displaymetrics.heightPixels)).toString());
        StatisticsManager.recordEvent(20, Integer.valueOf(displaymetrics.densityDpi));
        downloadManager = ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier();
        // If the download list has not loaded yet, DownloadCountListener is registered so the
        // badge can be filled in later. Otherwise the count is set now.
        if(!downloadManager.isLoaded())
        {
            downloadManager.addLoadListener(new DownloadCountListener(this));
        } else
        {
            List list = downloadManager.getActiveDownloads();
            setDownloadCount(list.size());
            VolleyLog.logDebug("Load running downloads [%d]", new Object[] {
                Integer.valueOf(list.size())
            });
        }
        ShareHelper.reportDeviceInfo();
        ShareHelper.saveChannelIfChanged(this);
        // A result of 0 is PackageManager.PERMISSION_GRANTED.
        DeviceInfo.canInstallPackages = getPackageManager().checkPermission("android.permission.INSTALL_PACKAGES", getPackageName()) == 0;
        if(ElrariaMarketApp.getInstance().isLoggedIn())
        {
            Account account = ElrariaMarketApp.getInstance().getAccount();
            if(account != null)
                ServerThreadPool.getInstance().execute(new AccountSyncTask(this, account));
        }
        usbReceiver = new UsbModeReceiver();
        android.content.IntentFilter intentfilter = new android.content.IntentFilter();
        intentfilter.addAction("android.intent.action.MEDIA_EJECT");
        intentfilter.addDataScheme("file");
        // The receiver gets media eject broadcasts for file URIs and is unregistered in onDestroy.
        registerReceiver(usbReceiver, intentfilter);
        UpdateManager.getInstance().addListener(this);
        downloadManager.addActiveCountListener(this);
        searchController = new VoiceCommandManager(this);
        // -1 means that onPause has not recorded a tab to save.
        pendingTab = -1;
        // When the launch intent opens no tab, the home tab at index 0 is shown.
        if(!handleIntent(getIntent()))
            selectTab(0);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog;
        // Android calls this only the first time each id is shown and caches the dialog after
        // that. Id 1001 is the exit confirmation from onBackPressed, and id 1002 is the network
        // prompt, which is also kept in networkDialog.
        switch(id)
        {
        default:
            dialog = super.onCreateDialog(id);
            break;

        case 1001: 
            dialog = (new android.app.AlertDialog.Builder(this)).setTitle(R.string.exit_confirm_title).setMessage(R.string.exit_confirm_content).setPositiveButton(R.string.ok, new ExitClickListener(this)).setNegativeButton(R.string.cancel, null).create();
            break;

        case 1002: 
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle(R.string.important_prompt).setMessage(R.string.network_connect_dialog_content).setPositiveButton(R.string.elraria_retry, new NetworkRetryClickListener(this)).setNegativeButton(R.string.cancel, new NetworkCancelClickListener(this));
            dialog = builder.create();
            networkDialog = dialog;
            break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy()
    {
        // Clearing instance first makes isAlive return false during the rest of the teardown.
        instance = null;
        ElrariaMarketApp.getInstance();
        AppLifecycle.beforeExit();
        if(ElrariaMarketApp.getInstance().isRunning())
            ElrariaMarketApp.getInstance().setRunning(false);
        super.onDestroy();
        ElrariaMarketApp.getInstance();
        AppLifecycle.afterExit();
        UpdateManager.getInstance().listeners.clear();
        // Queued requests of every priority are dropped.
        ElrariaMarketApp.getInstance().trimCache(SequenceGenerator.getNextSequence());
        UpdateManager.getInstance().removeListener(this);
        // These steps undo the registrations made in onCreate. The receiver in particular must be
        // unregistered, or the registered receiver outlives the activity.
        downloadManager.clearListeners();
        unregisterReceiver(usbReceiver);
        ElrariaMarketApp.getInstance().getPackagesManager().removeUpdateCountListener(this);
        // Removing message 2 stops a pending delayed search message from running after the
        // activity is gone.
        handler.removeMessages(1);
        handler.removeMessages(2);
        ElrariaMarketApp.getInstance().getImageLoader().clearCache();
        VolleyLog.logDebug("Clear the bitmap cache when application exits", new Object[0]);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 84 is the search key; a delayed message stands in until a long press is detected
        if(84 == keyCode && event.getRepeatCount() == 0)
        {
            // Only one delayed message is queued per press. onKeyLongPress removes it when a long
            // press is reported. Tracking is started so that the long press is reported.
            if(!handler.hasMessages(2))
                handler.sendEmptyMessageDelayed(2, longPressTimeout);
            event.startTracking();
            return true;
        } else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event)
    {
        if(84 == keyCode)
        {
            VolleyLog.logDebug("activitygroup LongPress:search");
            if(handler.hasMessages(2))
                handler.removeMessages(2);
            // Voice search falls back in this order: the recognizer, installing the downloaded
            // voice search package, waiting for its running download, then the help dialog.
            if(searchController.isVoiceRecognitionAvailable())
                searchController.startVoiceRecognition(this);
            else
            if(searchController.isGoogleVoiceSearchInstalled())
                searchController.showExitConfirmDialog();
            else
            if(searchController.isVoiceApkAvailable())
                searchController.showDownloadProgress();
            else
                searchController.showVoiceHelpDialog();
            return true;
        } else
        {
            // Long presses of any other key get the default handling.
            return super.onKeyLongPress(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this intent later. Unlike onCreate, an intent that
        // opens nothing keeps the current tab.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The tab visible at pause is recorded so that onStop saves it.
        pendingTab = TabTracker.getCurrentTab();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The analytics session starts here and ends in onStop, so it covers each period in which
        // the activity is visible.
        PageHelper.startSession(this, "YOUR_ANALYTICS_APP_KEY");
        PageHelper.logEvent(TAG);
        PageHelper.logPageView();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        PageHelper.endSession(this);
        // The tab captured in onPause is preferred, and the current tab is used when none was
        // captured. Resetting to -1 keeps a stale value from being saved on a later stop.
        if(pendingTab == -1)
        {
            ElrariaMarketApp.getInstance().saveLastTab(TabTracker.getCurrentTab());
            return;
        } else
        {
            ElrariaMarketApp.getInstance().saveLastTab(pendingTab);
            pendingTab = -1;
            return;
        }
    }

    /**
     * Set in onCreate and cleared in onDestroy; getInstance returns null outside that span.
     */
    public static ElrariaMarketActivity instance;
    public static final String TAG = ElrariaMarketActivity.class.getSimpleName();
    public static int accentColor;
    public static int tabNormalColor;
    public static final int longPressTimeout;
    /**
     * Tab id n opens tabActivities[n], and tabTitleIds holds the matching title at the same index.
     */
    public static final Class tabActivities[] = {
        HomeActivity.class, CategoryActivity.class, RankingActivity.class, AppSearchActivity.class, MoreActivity.class
    };
    public static final int tabTitleIds[] = {
        R.string.nav_home, R.string.nav_category, R.string.nav_ranking, R.string.nav_search, R.string.manage
    };
    /**
     * These static counts outlive a single instance and are shared by any instance in the same
     * process.
     */
    public static int updateCount = 0;
    public static int downloadCount = 0;
    private BaseActivity currentActivity;
    private ViewGroup mainContent;
    private ViewGroup tabBar;
    private UsbModeReceiver usbReceiver;
    private Handler handler;
    private MarketTabClickListener tabClickListener;
    private Dialog networkDialog;
    private int pendingTab;
    private DownloadManager downloadManager;
    private VoiceCommandManager searchController;
    /**
     * Created empty in the constructor and reached only through getRunningDownloads.
     */
    private List runningDownloads;

    static 
    {
        accentColor = Color.argb(255, 204, 151, 57);
        tabNormalColor = Color.argb(255, 133, 187, 79);
        // With a 500 ms system timeout, the delayed search message fires after 700 ms.
        longPressTimeout = ViewConfiguration.getLongPressTimeout() + 200;
    }
}
