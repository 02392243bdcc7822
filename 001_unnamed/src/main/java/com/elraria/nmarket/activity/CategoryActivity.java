/*
 * Builds a three-tab category screen. onCreate inflates the fragment_pager layout, makes one
 * CategoryPagerAdapter both the ViewPager's page source and its page-change listener, and labels
 * the Tabs strip from tabTitles while a CategoryTabListener, given this activity, handles tab
 * events. The static getters expose pager, tabs and titles to code holding the activity, and
 * return null until onCreate has run. onResume and onPause bracket each visible period with
 * FlurryEvents start and end calls tagged with the class name.
 */
package com.elraria.nmarket.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.elraria.nmarket.R;
import com.elraria.nmarket.view.Tabs;

import unnamed.CategoryPagerAdapter;
import unnamed.CategoryTabListener;
import unnamed.FlurryEvents;

public class CategoryActivity extends BaseActivity {

	private CategoryPagerAdapter pagerAdapter;

	private ViewPager pager;

	private Tabs tabs;

	private int[] tabTitles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_pager);
		pagerAdapter = new CategoryPagerAdapter(
				this, getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		// Registering the adapter as listener too means page swipes reach the same object that
		// supplies the pages.
		pager.setOnPageChangeListener(pagerAdapter);

		tabs = (Tabs) findViewById(R.id.tabs_sliding);
		tabs.setTabListener(new CategoryTabListener(this));

		// Titles are string resource ids, not text; the Tabs view resolves them.
		tabTitles = new int[]{R.string.special, R.string.game, R.string.soft};

		tabs.setTabsFromResources(tabTitles);
		if (savedInstanceState == null) {
			// Opens on the middle of the three tabs, index 1 (the game titles); a restored pager
			// keeps its page.
			pager.setCurrentItem(1);
		}
	}

	public static ViewPager getPager(CategoryActivity activity) {
		return activity.pager;
	}

	public static Tabs getTabs(CategoryActivity activity) {
		return activity.tabs;
	}

	public static int[] getTabTitles(CategoryActivity activity) {
		return activity.tabTitles;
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
