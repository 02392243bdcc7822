/*
 * Base class for screens that show one or more fragments in a pager under a strip of tabs.
 * onCreate reads the page id ("fragment_id") and a tab index ("tab_item") from the launching
 * intent. It builds the tab titles, then connects the pager, its adapter and the tabs. Subclasses
 * choose the titles and fragments by switching on fragmentId. The first tab shown comes from saved
 * state, then from the intent's tab index, then from getDefaultItem. A new intent that carries a
 * page id rebuilds the titles. Without one, the new intent is passed to the current fragment.
 */
package com.elraria.nmarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;
import com.elraria.nmarket.view.MyPager;
import com.elraria.nmarket.view.Tabs;

import unnamed.FragmentPagerBase;
import unnamed.NewIntentListener;
import unnamed.PagerPageListener;
import unnamed.TouchListener;

public abstract class PagerBaseActivity extends BaseActivity {

	protected PagerActivityAdapter pagerAdapter;

	private String[] titles;
	public MyPager pager;
	public Tabs tabs;

	private int tabItem;

	/**
	 * Holds -1 when the intent has no "fragment_id" extra. It is set before initTitles and
	 * getDefaultItem run, because subclass overrides of both switch on it.
	 */
	protected int fragmentId;

	/**
	 * Returning null makes initTitles fall back to getTitleStrings.
	 */
	protected abstract int[] getTitleResIds();

	protected String[] getTitleStrings() {
		return null;
	}

	protected int getDefaultItem() {
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_pager);

		// This must be read before initTitles, since the title lookups depend on it.
		fragmentId = getIntent().getIntExtra("fragment_id", -1);

		tabItem = getIntent().getIntExtra("tab_item", -1);

		initTitles();

		pagerAdapter = new PagerActivityAdapter(this, getSupportFragmentManager());

		pager = (MyPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(pagerAdapter);

		tabs = (Tabs) findViewById(R.id.tabs_sliding);
		tabs.setTabListener(new PagerPageListener(this));
		tabs.setTabTitles(titles);

		pager.setAdvertisingRegion();

		int defaultItem = getDefaultItem();
		// Saved state wins, then the intent index, then the default. For example, with no saved
		// state and tab_item 2, the pager opens on 2.
		if (savedInstanceState != null && savedInstanceState.containsKey("current_item")) {
			defaultItem = savedInstanceState.getInt("current_item");
		} else {
			if (tabItem != -1) {
				defaultItem = tabItem;
			}
		}

		pager.setCurrentItem(defaultItem);
		tabs.selectTab(defaultItem);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("current_item", pager.getCurrentItem());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This reads getIntent() rather than the intent parameter, so it sees the new extras only
		// after a subclass calls setIntent, as SpecialListActivity does.
		fragmentId = getIntent().getIntExtra("fragment_id", -1);
		if (fragmentId != -1) {
			// Old tabs are removed before the new titles are set, so they don't pile up.
			tabs.removeTabs();
			initTitles();
			tabs.setTabTitles(titles);
			pagerAdapter.notifyDataSetChanged();
		} else {
			Fragment fragment = getCurrentFragment();
			if (fragment != null && fragment instanceof NewIntentListener) {
				((NewIntentListener) fragment).onNewIntent();
			}
		}
	}

	/**
	 * Resource ids take priority. Literal strings are used only when getTitleResIds returns null.
	 */
	private void initTitles() {
		int[] resIds = getTitleResIds();
		if (resIds != null) {
			titles = new String[resIds.length];
			for (int i = 0; i < resIds.length; i++) {
				titles[i] = getString(resIds[i]);
			}
		} else {
			titles = getTitleStrings();
		}
	}

	public static String[] getTitles(PagerBaseActivity activity) {
		return activity.titles;
	}

	public void onItemSelected(int position) {
	}

	protected abstract Fragment createFragment(int position);

	/**
	 * Finds the attached fragment by the tag built from the pager id and the current index. The
	 * result is null if no fragment is attached under that tag.
	 */
	private Fragment getCurrentFragment() {
		String name = FragmentPagerBase.makeFragmentTag(pager.getId(),
				pager.getCurrentItem());
		return getSupportFragmentManager().findFragmentByTag(name);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getCurrentFragment().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getCurrentFragment();
		boolean finish = true;
		// Back finishes the activity unless the current fragment is a TouchListener whose
		// isScrollable returns true.
		if (fragment instanceof TouchListener) {
			// the fragment may handle the back press itself
			finish = !((TouchListener) fragment).isScrollable();
		}
		if (finish) {
			super.onBackPressed();
		}
	}
}
