/*
 * Lists the apps recorded in IgnoreManager on two pager pages, backed by updateList (type 0) and
 * foreverList (type 1). onCreate loads the manager and fills both lists through loadIgnoredApps,
 * which keeps only packages still installed and still flagged with an update in InstalledAppCache.
 * It then builds the pager and registers for three EventBus events. Upgrade and uninstall events
 * tear the pager down and rebuild it, and app-change events are throttled into a delayed handler
 * message.
 */
package com.solrovia.android.moboplay.sns;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.bean.AppInfo;
import com.solrovia.android.moboplay.bean.IgnoredApp;
import com.solrovia.android.moboplay.bean.MyAppBean;
import com.solrovia.android.moboplay.cache.InstalledAppCache;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.event.ServerConfig;
import com.solrovia.android.moboplay.ignore.IgnoreManager;
import com.solrovia.android.moboplay.util.common.AppUtils;
import com.solrovia.android.moboplay.viewpager.CustomPagerAdapter;
import com.solrovia.android.moboplay.viewpager.CustomViewPager;
import com.solrovia.android.moboplay.widget.pulltorefresh.PullToRefreshListView;
import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SoftUpgradedIgnoreActivity extends NdAnalyticsActivity 
implements EventListener{
    
    LayoutInflater inflater;
    IgnoreAppAdapter updateAdapter;
    IgnoreAppAdapter foreverAdapter;
    /**
     * The adapters from createUpdateView and createForeverView hold these list objects.
     * loadIgnoredApps refills them in place with clear, so an adapter built earlier keeps seeing
     * the same list.
     */
    protected List updateList = new ArrayList();
    protected List foreverList = new ArrayList();
    Context context;
    /**
     * Starting page handed to initFixedViewFlow each time the pager is built; it is 0, the first
     * page, at start.
     */
    int tabIndex = 0;
    
    private View contentLayout;
    private CustomPagerAdapter pagerAdapter;
    private CustomViewPager viewPager;

    /**
     * Time in milliseconds of the last app-change event let through. Starting at 0 lets the first
     * event always pass the throttle in onEvent.
     */
    private long lastEventTime = 0;

    private CustomPagerAdapter createPagerAdapter(final int[] resIds) {
        return new IgnorePagerAdapter(this,resIds);
    }

    private void setupBackButton() {
        View view = findViewById(R.id.right_btn);
        ((Button) view).setVisibility(View.GONE);
        Button backBtn = (Button) findViewById(R.id.common_back);
        if (backBtn != null) {
            backBtn.setOnClickListener(new MessageStore(this));
        }
    }
    
    private void unregisterEvents() {
        EventBus.unregister(EventType.EVENT_TYPE_UPGRADE, this);
        EventBus.unregister(EventType.EVENT_TYPE_UNINSTALL, this);
        EventBus.unregister(EventType.EVENT_TYPE_APP_CHANGE, this);
    }

    /**
     * With an empty updateList this inflates the placeholder layout and shows its message view, so
     * that page gets no adapter or refresh listener. Otherwise the list view gets an
     * IgnoreAppAdapter over updateList, a data observer and a pull-to-refresh listener.
     */
    final View createUpdateView() {
        if (updateList.isEmpty()) {
            View view = inflater.inflate(R.layout.no_ignore_update, null);
            View nounpdate = view.findViewById(R.id.no_ingore_update);
            nounpdate.setVisibility(View.VISIBLE);
            return view;
        }
        View view = inflater.inflate(R.layout.update_ignore, null);
        PullToRefreshListView  ignoreListView = (PullToRefreshListView)view.findViewById(R.id.scroll_tab_1);
        updateAdapter = new IgnoreAppAdapter(this, ignoreListView,
                updateList, true);
        updateAdapter.registerDataSetObserver(new UpdateDataObserver(this));
        ignoreListView.setListener(new UpdateRefreshListener(this));
        return view;
    }

    /**
     * Same as createUpdateView but over foreverList, keeping its adapter in foreverAdapter.
     */
    final View createForeverView() {
        if (foreverList.isEmpty()) {
            View view = inflater.inflate(R.layout.no_ignore_update, null);
            View nounpdate = view.findViewById(R.id.no_ingore_update);
            nounpdate.setVisibility(View.VISIBLE);
            return view;
        }
        View view = inflater.inflate(R.layout.update_ignore, null);
        PullToRefreshListView  ignoreListView = (PullToRefreshListView)view.findViewById(R.id.scroll_tab_1);
        foreverAdapter = new IgnoreAppAdapter(this, ignoreListView,
                foreverList, true);
        foreverAdapter.registerDataSetObserver(new ForeverDataObserver(this));
        ignoreListView.setListener(new ForeverRefreshListener(this));
        return view;
    }
    
    /**
     * Clears the per-view state saved under the soft_installed key, releases the adapter and
     * empties the pager so setupPager can build a fresh one. The null checks let onEvent's rebuild
     * and onDestroy both call it.
     */
    private void releasePager() {
        CustomPagerAdapter.cleanPerView(R.layout.soft_installed);
        if (pagerAdapter != null) {
            pagerAdapter.release();
            pagerAdapter = null;
        }
        if (viewPager != null) {
            viewPager.removeAllViewsInLayout();
            viewPager = null;
        }
    }
    
    /**
     * Builds a bean only while InstalledAppCache holds the package with hasUpdate set; the cached
     * versionName and versionCode become newVersionName and newVersionCode. Any other package is
     * removed from IgnoreManager and null is returned, so loading the lists also prunes stale
     * ignore records.
     */
    MyAppBean loadAppBean(String pkg) {
        Map cache = InstalledAppCache.getInstalledApps();
        AppInfo packagedAppInfo = (AppInfo) cache.get(pkg);
        if (packagedAppInfo != null && packagedAppInfo.hasUpdate) {
            MyAppBean appBean = new MyAppBean();
            appBean.appId = packagedAppInfo.appId;
            appBean.appName = packagedAppInfo.appName;
            appBean.newVersionName = packagedAppInfo.versionName;
            appBean.newVersionCode = packagedAppInfo.versionCode;
            appBean.changeLog = packagedAppInfo.changeLog;
            appBean.downloadUrl = packagedAppInfo.downloadUrl;
            appBean.size = packagedAppInfo.size;
            appBean.updateTime = packagedAppInfo.updateTime;
            appBean.iconUrl = packagedAppInfo.iconUrl;
            appBean.url = packagedAppInfo.downloadUrl;
            return appBean;
        } else {
            IgnoreManager.getInstance(this).removeIgnored(pkg);
            return null;
        }
    }
    
    void setupPager() {        
        int updateCount = IgnoreManager.getInstance(this).getCount(0);
        int foreverCount = IgnoreManager.getInstance(this).getCount(1);
        
        int[] resIds = new int[] {
            R.string.update_ignore, R.string.sidebar_foreverignore
        };
        
        String[] titles = new String[resIds.length];
        titles [0] = getString(resIds[0]) + "(" + updateCount + ")";
        titles [1] = getString(resIds[1]) + "(" + foreverCount + ")";
        
        pagerAdapter = createPagerAdapter(resIds);
        viewPager = CustomPagerAdapter.initFixedViewFlow(this, resIds, pagerAdapter, tabIndex);
        viewPager.setOnPageChangeListener(new IgnorePageChangeListener(this));
    }
    
    /**
     * A record is skipped when PackageManager no longer knows the package or when loadAppBean
     * returns null. For the rest, the installed version first comes from PackageInfo and the
     * record's versionCode, then is replaced by AppUtils.getAppInfo when that returns data.
     */
    public void loadIgnoredApps(final List loadedList, final int type) {
        final List list = IgnoreManager.getInstance(this).getIgnoredApps(type);
        int position = 0;
        loadedList.clear();
        if (list != null) {
            for (IgnoredApp app : (List<IgnoredApp>) list) {
                PackageInfo info = null;
                try {
                    info = context.getPackageManager().getPackageInfo(
                            app.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                ApplicationInfo appInfo = info.applicationInfo;
                MyAppBean appBean = loadAppBean(appInfo.packageName);
                if (appBean == null) 
                    continue;
                appBean.packageName = app.getPackageName();
                appBean.applicationInfo = appInfo;
                appBean.versionName = info.versionName;
                appBean.versionCode = app.getVersionCode();
                AppInfo packagedAppInfo = AppUtils.getAppInfo(context, appBean.packageName);
                if (packagedAppInfo != null) {
                    appBean.applicationInfo = packagedAppInfo.packageInfo.applicationInfo;
                    appBean.versionName = packagedAppInfo.versionName;
                    appBean.versionCode = packagedAppInfo.versionCode;
                }
                // position never changes, so each bean goes to index 0 and the list ends up
                // reversed: records A, B, C yield C, B, A.
                loadedList.add(position, appBean);
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);                
        
        // Ignore records must be loaded before loadIgnoredApps reads them below.
        IgnoreManager.getInstance(this).load(context);
        setContentView(R.layout.title_listview_update);
        TitleBar.setTitle(this, R.string.soft_update_ignore_title);
        contentLayout = findViewById(R.id.contentlayout);
        contentLayout.setVisibility(View.VISIBLE);
        
        loadIgnoredApps(updateList, 0);
        loadIgnoredApps(foreverList, 1);
        setupPager();
        
        setupBackButton();
        
        
        EventBus.register(EventType.EVENT_TYPE_UPGRADE, this);
        EventBus.register(EventType.EVENT_TYPE_UNINSTALL, this);
        EventBus.register(EventType.EVENT_TYPE_APP_CHANGE, this);
    }
    
    @Override
    protected void onDestroy() {
        // Unregistering first keeps an upgrade or uninstall event during teardown from rebuilding
        // the pager after releasePager.
        unregisterEvents();
        releasePager();
        super.onDestroy();
    }
    
    private Handler handler = new IgnoreRefreshHandler(this);

    @Override
    public void onEvent(EventType type, Intent intent) {
        if (type == EventType.EVENT_TYPE_UPGRADE
                || type == EventType.EVENT_TYPE_UNINSTALL) {
            releasePager();
            setupPager();
        }
        if (type == EventType.EVENT_TYPE_APP_CHANGE) {
            long currentTime = System.currentTimeMillis();
            currentTime = System.currentTimeMillis();
            // Throttle refreshes caused by app change events
            if (currentTime - lastEventTime > ServerConfig.refreshDelay * 0.5) {
                lastEventTime = currentTime;
                handler.sendEmptyMessageDelayed(1,
                        (int) (ServerConfig.refreshDelay * 0.5));
            }
        }
        
        // On upgrade both lists are also refilled in place, after the pager rebuild above.
        if (type == EventType.EVENT_TYPE_UPGRADE) {
            loadIgnoredApps(updateList, 0);
            loadIgnoredApps(foreverList, 1);
        }
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        // Back finishes the activity and reports the key as not handled.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            handled =false;
        }else{
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }
    
    @Override
    protected void onPause() {
        // Saves the current page view under the soft_installed key, the same key releasePager
        // clears.
        if (viewPager != null) {
            CustomPagerAdapter.setPerView(R.layout.soft_installed, viewPager.getCurrentView());
        }
        super.onPause();
    }
    
}
