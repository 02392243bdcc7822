package com.elraria.nmarket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.AppDetail;
import com.elraria.nmarket.view.MyPager;
import com.elraria.nmarket.view.Tabs;

import unnamed.DetailPagerAdapter;
import unnamed.DetailTabListener;
import unnamed.IntentExtras;
import unnamed.PageHelper;
import unnamed.FlurryEvents;

/**
 * @Description 应用详情页面
 */

public class DetailActivity extends BaseActivity {

	private DetailPagerAdapter pagerAdapter;

	private MyPager pager;

	private Tabs tabs;

	private int[] tabTitles;

	// 用户选定详细页
	private int selectedIndex = 1;

	// 来自Intent的值，小于10时显示“喜欢”标签
	private int intentValue;

	public AppDetail appDetail;

	/**
	 * Opens the detail screen with the given extras ("aid", "pkgid", "download_type",
	 * "packagename", "is_from_history", "page_type"). A context that is no activity starts it in a
	 * new task.
	 */
	public static void start(Context context, Bundle extras) {
		Intent intent = new Intent(context, DetailActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void launch(Context context, Bundle extras) {
		start(context, extras);
	}

	public static void startDetail(Context context, Bundle extras) {
		start(context, extras);
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_pager);
		// Pager and tabs are built on every creation, so the fields read by the static getters are
		// set after a restore as well.
		{
			pagerAdapter = new DetailPagerAdapter(this, getSupportFragmentManager());
			pager = (MyPager) findViewById(R.id.pager);
			pager.setAdapter(pagerAdapter);
			pager.setOnPageChangeListener(pagerAdapter);

			tabs = (Tabs) findViewById(R.id.tabs_sliding);
			tabs.setTabListener(new DetailTabListener(this));
			intentValue = IntentExtras.getValue(this.getIntent());

			// Below 10 there are three tabs with the like tab first, so intro sits at index 1.
			// Otherwise the like tab is dropped, intro moves to index 0, and the user is told by a
			// toast.
			if (intentValue < 10) {
				tabTitles = new int[] { R.string.like_name,
						R.string.intro_name, R.string.commit_comment_name, };
				tabs.setTabsFromResources(tabTitles);
				pager.setCurrentItem(1);
			} else {
				tabTitles = new int[] { R.string.intro_name,
						R.string.commit_comment_name, };
				tabs.setTabsFromResources(tabTitles);
				pager.setCurrentItem(0);
				// Only the two-tab layout registers R.id.hor with the pager as an ignored view.
				pager.setIgnoredViewId(R.id.hor);
				// Duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(this.getBaseContext(),
						R.string.no_like_name, Toast.LENGTH_SHORT).show();
			}

		}
		// Runs on every creation, including restores, like the setup above.
		PageHelper.register(this);
		PageHelper.refresh();
	}

	@SuppressWarnings("static-access")
	public static int getIntentValue(DetailActivity activity) {
		return activity.intentValue;
	}

	@SuppressWarnings("static-access")
	public static MyPager getPager(DetailActivity activity) {
		return activity.pager;
	}

	@SuppressWarnings("static-access")
	public static Tabs getTabs(DetailActivity activity) {
		return activity.tabs;
	}

	@SuppressWarnings("static-access")
	public static void hideKeyboard(DetailActivity activity) {
		// The decor view's window token covers the whole window, so the keyboard closes whichever
		// view holds focus.
		InputMethodManager ipm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		ipm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
				.getWindowToken(), 0);
	}

	@SuppressWarnings("static-access")
	public static void setSelectedIndex(DetailActivity activity,
			int selectedIndex) {
		activity.selectedIndex = selectedIndex;
	}

	@SuppressWarnings("static-access")
	public static int[] getTabTitles(DetailActivity activity) {
		return activity.tabTitles;
	}

	@SuppressWarnings("static-access")
	public static int getSelectedIndex(DetailActivity activity) {
		return activity.selectedIndex;
	}

	/**
	 * Always false for this screen, overriding BaseActivity.
	 */
	@Override
	protected final boolean isStatisticsEnabled() {
		return false;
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
