/*
 * Hosts the home screen as a three-tab MyPager with the same wiring as the category screen: one
 * HomePagerAdapter is both page source and page-change listener, and a HomeTabListener on the Tabs
 * strip handles tab events. A fresh start opens on index 1, the recommend titles. The advertising
 * view id is registered through setIgnoredViewId. A later intent carrying a "page" extra moves the
 * pager to that index. Static getters expose pager, tabs and titles to code holding the activity.
 */
package com.elraria.nmarket.activity;

import android.content.Intent;
import android.os.Bundle;

import com.elraria.nmarket.R;
import com.elraria.nmarket.view.MyPager;
import com.elraria.nmarket.view.Tabs;

import unnamed.HomePagerAdapter;
import unnamed.HomeTabListener;
import unnamed.FlurryEvents;

// 市场首页
public class HomeActivity extends BaseActivity {

	private HomePagerAdapter pagerAdapter;

	private MyPager pager;

	private Tabs tabs;

	private int[] tabTitles;

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_pager);
		pagerAdapter = new HomePagerAdapter(this, getSupportFragmentManager());
		pager = (MyPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(pagerAdapter);
		tabs = (Tabs) findViewById(R.id.tabs_sliding);
		tabs.setTabListener(new HomeTabListener(this));
		tabTitles = new int[] { R.string.online, R.string.recommend,
				R.string.installed_necessary };
		tabs.setTabsFromResources(tabTitles);
		// Only on a fresh start; a restored pager keeps its own page.
		if (savedInstanceState == null) {
			pager.setCurrentItem(1);
		}
		pager.setIgnoredViewId(R.id.advertising);
	}

	@SuppressWarnings("static-access")
	public static MyPager getPager(HomeActivity activity) {
		return activity.pager;
	}

	@SuppressWarnings("static-access")
	public static Tabs getTabs(HomeActivity activity) {
		return activity.tabs;
	}

	@SuppressWarnings("static-access")
	public static int[] getTabTitles(HomeActivity activity) {
		return activity.tabTitles;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Stored first so that later getIntent calls see this intent rather than the one that
		// first launched the activity.
		setIntent(intent);
		if ((intent != null) && intent.hasExtra("page")) {
			// The default 1 applies only if "page" is present but not an int. For example, page=0
			// selects the online tab and page=2 the installed-necessary tab.
			int pageNum = intent.getIntExtra("page", 1);
			pager.setCurrentItem(pageNum);
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlurryEvents.endSessionWithSource(this, getLocalClassName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlurryEvents.startSessionWithSource(this, getLocalClassName());
	}

}
