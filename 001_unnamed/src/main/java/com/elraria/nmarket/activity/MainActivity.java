/*
 * Main screen with a bottom tab host of five fragments, whose fifth tab indicator carries update,
 * download and "new" badges. onCreate builds the tabs, restores the saved tab or routes the launch
 * intent through handleIntent, and registers this activity with the download notifier and the
 * packages manager. Their callbacks feed setUpdateCount and setDownloadCount, and onDestroy
 * removes those registrations. handleIntent either selects a tab and sub page from extras or turns
 * a VIEW URI into a detail or search screen. Back needs two presses within two seconds to exit,
 * and that exit path clears login, session and listener state.
 */
package com.elraria.nmarket.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.config.Account;
import com.elraria.nmarket.receiver.UsbModeReceiver;

import java.util.List;

import unnamed.ActivityTracker;
import unnamed.CategoryPagerFragment;
import unnamed.VolleyLog;
import unnamed.CountListener;
import unnamed.DownloadManager;
import unnamed.GameSoftTabFragment;
import unnamed.HomeTabsFragment;
import unnamed.ListCountListener;
import unnamed.MainSearchFragment;
import unnamed.MainTabChangeListener;
import unnamed.OptionsTabFragment;
import unnamed.PagerFragment;
import unnamed.PrefKeys;
import unnamed.ProgressListener;
import unnamed.SequenceGenerator;
import unnamed.ShareHelper;
import unnamed.TouchListener;
import unnamed.UpdateListener;
import unnamed.UpdateManager;
import unnamed.UserSession;
import unnamed.WxApiHolder;

/**
 * 主界面
 * 
 */
public class MainActivity extends BaseActivity implements UpdateListener,
		ProgressListener, CountListener {
	
	/**
	 * Last counts shown on the badges, kept static; each is written only when its badge view
	 * exists.
	 */
	public static int updateCount = 0;
	public static int downloadCount = 0;
	
    /**
     * A value's ordinal is the tab index sent as "top_pager", so the order must match the tab
     * arrays below.
     */
    public enum MainTabPagerEnum {
        HOME, CATEGORY, RANKING, SEARCH, MORE
    }
	
	/**
	 * NEW_TASK with CLEAR_TASK replaces the existing task; "sub_pager" of -1 means no sub page.
	 * Example: RANKING gives "top_pager" 2.
	 */
	public static Intent createIntent(Context context, MainTabPagerEnum tab) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("top_pager", tab.ordinal());
		intent.putExtra("sub_pager", -1);
		return intent;
	}
	
	/**
	 * The five tab arrays are indexed together in onCreate: entry i of each describes the same
	 * tab, so all must keep the same length and order.
	 */
	public static final String[] tabTags = new String[]{"home", "category", "ranking", "search", "more"};
	
	final int[] tabTitles = new int[]{
	        R.string.nav_home,
	        R.string.nav_category,
	        R.string.nav_ranking,
	        R.string.nav_search,
	        R.string.nav_options
	};
	
	final int[] tabIcons = new int[]{
			R.drawable.main_tabhome_img,
			R.drawable.main_tabcategory_img,
			R.drawable.main_tabranking_img,
    		R.drawable.main_tabsearch_img,
    		R.drawable.detail_operating
    };
	
	final Class[] tabClasses = new Class[]{
			HomeTabsFragment.class,
			CategoryPagerFragment.class,
			GameSoftTabFragment.class,
			MainSearchFragment.class,
			OptionsTabFragment.class
    };

	private FragmentTabHost tabHost;
	
	private UsbModeReceiver usbModeReceiver;
	/**
	 * Sequence number taken in onPause and used once by onStop for trimCache; -1 means none is
	 * pending.
	 */
	private int savedState;
	private long lastBackPressTime = 0;
	
	private String currentTag;
	private TextView newBadge;
	private TextView updateBadge;
	private TextView downloadBadge;
	/**
	 * Reassigned for every tab in onCreate, so it ends up holding the last tab's indicator.
	 */
	private View moreTabView;
	
	public final void onUpdateCountChanged(int updateCount) {
		setUpdateCount(updateCount);
	}

	@Override
	public final void onLoaded() {
	}
	
	@Override
	public final void onProgress(int progress) {
		setDownloadCount(progress);
	}

    @Override
    protected final boolean isStatisticsEnabled() {
        return false;
    }
    
    /**
     * Does nothing until the badges exist, which happens for the fifth tab in onCreate. It first
     * forwards the count to every listener registered with UpdateManager. A count of zero or less
     * hides the badge; 3 shows "3".
     */
    public final void setUpdateCount(int count) {
    	if (updateBadge != null) {
    		for (UpdateListener l : (List<UpdateListener>) UpdateManager.getInstance().listeners) {
    			l.onFinished(count);
    		}
    		updateCount = count;
			if (count > 0) {
				updateBadge.setText("" + count);
				updateBadge.setVisibility(View.VISIBLE);
			} else {
				updateBadge.setVisibility(View.GONE);
			}
		}
    }
    
    /**
     * Same badge rule as the update count: 0 or less hides it, 2 shows "2".
     */
    public final void setDownloadCount(int count) {
    	if (downloadBadge != null) {
    		downloadCount = count;
			if (count > 0) {
				downloadBadge.setText("" + count);
				downloadBadge.setVisibility(View.VISIBLE);
			} else {
				downloadBadge.setVisibility(View.GONE);
			}
		}
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
		// The current tab's fragment, if it is a TouchListener, sees every touch before normal
		// dispatch.
		Fragment fragment = getSupportFragmentManager()
				.findFragmentByTag(tabHost.getCurrentTabTag());

		if (fragment instanceof TouchListener) {
			((TouchListener) fragment).onDispatchTouch(ev);
		}

		// An exception during normal dispatch is printed, and the event is reported as not
		// handled.
		try {
			return super.dispatchTouchEvent(ev);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return false;
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes any touch that no view handled.
        return true;
    }
    
	@Override
    public void onBackPressed() {
		Fragment f = getSupportFragmentManager().findFragmentByTag(tabHost
				.getCurrentTabTag());

		// If the current fragment reports it is scrollable, back does nothing here at all.
		boolean scroll = false;
		if (f instanceof TouchListener) {
			scroll = ((TouchListener) f).isScrollable();
		}

		if (!scroll) {
			// The first press shows a toast and records the time; presses at 0 and 1500 ms exit,
			// while presses at 0 and 2500 ms only toast twice.
			if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
				Toast toast = Toast.makeText(getApplicationContext(), R.string.exit_confirm_content, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				// The exit path finishes the screen, drops the account if logged in, expires the
				// session, releases the WX holder and clears the update and download listeners.
				finish();
				if (ElrariaMarketApp.getInstance().isLoggedIn()) {
					ElrariaMarketApp.getInstance().setAccount((Account) null);
				}
				UserSession.getInstance().expire();
				WxApiHolder.getInstance().release();
				UpdateManager.getInstance().listeners.clear();
				DownloadManager notifier = ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier();
				notifier.clearListeners();
			}
		}
    }

    private void handleIntent(Intent intent) {
		// A "top_pager" of 0 or more selects a tab by index; anything else falls through to URI
		// handling.
		final int index = intent.getIntExtra("top_pager", -1);

		if (index >= 0) {
			tabHost.setCurrentTab(index);
			// The tab host attaches the tab's fragment in a pending transaction: it is run here so
			// that the sub page goes to that fragment and not the one shown before.
			getSupportFragmentManager().executePendingTransactions();

			final Fragment f = getSupportFragmentManager()
					.findFragmentById(android.R.id.tabcontent);

			// The sub page applies only when the shown fragment is a PagerFragment. The extra is
			// removed from getIntent(), the launch intent, which can differ from the intent passed
			// in from onNewIntent.
			int tab = intent.getIntExtra("sub_pager", -1);
			if (tab >= 0 && (f != null) && f instanceof PagerFragment) {
				((PagerFragment) f).selectPage(tab);
				getIntent().removeExtra("sub_pager");
			}

			return;
		} else {
			// For a VIEW intent, q="pname:a.b" sets packagename a.b; "pub:x" or a single part
			// forwards the URI. A trailing colon such as "abc:" also splits to one part, while
			// "a:b:c" yields nothing. An "id" parameter sets packagename and overrides q.
			if (Intent.ACTION_VIEW.equals(intent.getAction())) {
				Uri uri = intent.getData();
				if (uri != null) {
					Intent mIntent = new Intent();
					String query = uri.getQueryParameter("q");
					if (!TextUtils.isEmpty(query)) {
						String[] s = query.split(":");
						if (2 == s.length && !TextUtils.isEmpty(s[0])
								&& !TextUtils.isEmpty(s[1])) {
							if (s[0].equals("pname")) {
								mIntent.putExtra("packagename", s[1]);
							} else if (s[0].equals("pub")) {
								mIntent.setData(uri);
							}
						} else if (1 == s.length && !TextUtils.isEmpty(s[0])) {
							mIntent.setData(uri);
						}
					}
					String id = uri.getQueryParameter("id");
					if (!TextUtils.isEmpty(id)) {
						mIntent.putExtra("packagename", id);
					}

					// packagename wins and opens DetailActivity; otherwise only a set URI opens
					// AppSearchActivity, and with neither nothing starts.
					if (mIntent.hasExtra("packagename")) {
						mIntent.setClass(this, DetailActivity.class);
						startActivity(mIntent);
					} else {
						if (null != mIntent.getData()) {
							mIntent.setClass(this, AppSearchActivity.class);
							startActivity(mIntent);
						}
					}
				}
			}
		}
	}

	/**
	 * Static accessors that expose private fields to code outside the class.
	 */
	public static TextView getNewBadge(final MainActivity instance) {
		return instance.newBadge;
	}

	public static String getCurrentTag(final MainActivity instance) {
		return instance.currentTag;
	}

	public static void setCurrentTag(final MainActivity instance,
			final String tag) {
		instance.currentTag = tag;
	}

    public static void start(Context context, MainTabPagerEnum tab) {
        context.startActivity(createIntent(context, tab));
    }

	@Override
	public final void onFinished(int updateCount) {
	}
	
	@Override
	public final void onCountChanged(int updateCount) {
		// Both count callbacks route their value to the update badge; onProgress feeds the
		// download badge instead.
		setUpdateCount(updateCount);
	}
	
	@Override
	public final void onUpdatableCountChanged(int progress) {
		setUpdateCount(progress);
	}

	@Override
	public final void onBeforeChange() {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 交给当前的fragment处理
		int c = requestCode & 0xffff;
		Fragment temp = getSupportFragmentManager()
				.findFragmentById(android.R.id.tabcontent);
		if (temp != null) {
			temp.onActivityResult(c, resultCode, data);
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ActivityTracker.getInstance().setMainActivity(this);

		setContentView(R.layout.main_content);

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager());
		tabHost.setOnTabChangedListener(new MainTabChangeListener(this));

		// Each tab gets its own inflated indicator; only the fifth (i == 4) keeps references to
		// the badge views.
		for (int i = 0; i < tabTitles.length; i++) {
			moreTabView = LayoutInflater.from(this).inflate(R.layout.tabs_widget_more_layout, null);
			
			if (i == 4) {
				updateBadge = (TextView) moreTabView.findViewById(R.id.bottom_tag_update);
				downloadBadge = (TextView) moreTabView.findViewById(R.id.bottom_tag_down);
				newBadge = (TextView) moreTabView.findViewById(R.id.bottom_tag_new);
				// The "new" badge shows while the firstEnterMorePage preference is true.
				if (PrefKeys.firstEnterMorePage.get()) {
					newBadge.setVisibility(View.VISIBLE);
				}
			}
			ImageView iconView = (ImageView) moreTabView.findViewById(R.id.tabs_icon);
			TextView labelView = (TextView) moreTabView.findViewById(R.id.tabs_title);
			iconView.setImageResource(tabIcons[i]);
			labelView.setText(tabTitles[i]);

			tabHost.addTab(tabHost.newTabSpec(tabTags[i])
					.setIndicator(moreTabView), tabClasses[i], null);
		}
		
		// On restore only the saved tab tag is applied, so the launch intent's extras are not
		// handled again.
		if (savedInstanceState != null) {
			tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		} else {
			handleIntent(getIntent());
		}
		
		savedState = -1;
		
		ShareHelper.reportDeviceInfo();
		ShareHelper.saveChannelIfChanged(this);
		
		DownloadManager notifier = ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier();
		// If the notifier has not loaded yet, ListCountListener delivers the count later;
		// otherwise the active download count is shown now. In both cases this activity then
		// follows active-count changes.
		if (!notifier.isLoaded()) {
			notifier.addLoadListener(new ListCountListener(this));
		} else {
			List runnings = notifier.getActiveDownloads();
			int downloadCount = runnings.size();
			setDownloadCount(downloadCount);
			VolleyLog.logWtf("Load running downloads [%d]", downloadCount);
		}
		notifier.addActiveCountListener(this);

		ElrariaMarketApp.getInstance().getPackagesManager().addUpdateCountListener((CountListener) this);

		// The initial update badge is the size of the list that filterAppsByMode(3) returns.
		List updateList = ElrariaMarketApp.getInstance()
				.getPackagesManager().filterAppsByMode(3);
		setUpdateCount(updateList.size());
		
		ElrariaMarketApp.getInstance().clearCaches();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the tracker, update, progress and count listener registrations made during startup.
		ActivityTracker.getInstance().release();
		UpdateManager.getInstance().removeListener(this);
		ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier().removeActiveCountListener(this);
		ElrariaMarketApp.getInstance().getPackagesManager().removeUpdateCountListener(this);
		ElrariaMarketApp.getInstance().getImageLoader().clearCache();
	}

    @Override
    protected void onNewIntent(Intent intent) {
        // getIntent() keeps the launch intent because setIntent is not called; handleIntent reads
        // the new one.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Records a sequence so the next onStop trims the cache with it.
		savedState = SequenceGenerator.getNextSequence();
	}
    
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putString("tab", tabHost.getCurrentTabTag());
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Registered in onStart and unregistered in onStop; unregisterReceiver throws for a
		// receiver that is not registered, so the two must stay paired.
		usbModeReceiver = new UsbModeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		intentFilter.addDataScheme("file");
		registerReceiver(usbModeReceiver, intentFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(usbModeReceiver);

		// With no pending value from onPause a fresh sequence is used; otherwise the saved one is
		// used once and reset to -1.
		if (savedState == -1) {
			ElrariaMarketApp.getInstance().trimCache(SequenceGenerator.getNextSequence());
		} else {
            ElrariaMarketApp.getInstance().trimCache(savedState);
			savedState = -1;
		}
	}

}
