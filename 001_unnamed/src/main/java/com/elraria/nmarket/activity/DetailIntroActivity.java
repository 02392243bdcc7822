package com.elraria.nmarket.activity;

import android.content.Context;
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
import unnamed.StatAgent;

/**
 * @Description 应用详情页面
 */

public class DetailIntroActivity extends BaseActivity {

	private DetailPagerAdapter pagerAdapter;

	private MyPager pager;

	private Tabs tabs;

	private int[] tabTitles;

	// 用户选定详细页
	private int selectedIndex = 1;

	// 来自Intent的值，小于10时显示“喜欢”标签
	private int intentValue;

	public AppDetail appDetail;

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_pager);
		// Pager and tabs are only built on a fresh start. After a restore, the fields read by the
		// static getters stay null.
		if (savedInstanceState == null) {
			pagerAdapter = new DetailPagerAdapter(this, fragmentManager);
			pager = (MyPager) findViewById(R.id.pager);
			pager.setAdapter(pagerAdapter);
			pager.setOnPageChangeListener(pagerAdapter);

			tabs = (Tabs) findViewById(R.id.tabs_sliding);
			tabs.setOnTabSelectedListener(new DetailTabListener(this));
			intentValue = IntentExtras.getValue(this.getIntent());

			// Below 10 there are three tabs with the like tab first, so intro sits at index 1.
			// Otherwise the like tab is dropped, intro moves to index 0, and the user is told by a
			// toast.
			if (intentValue < 10) {
				tabTitles = new int[] { R.string.like_name,
						R.string.intro_name, R.string.commit_comment_name, };
				tabs.setTitles(tabTitles);
				pager.setCurrentItem(1);
			} else {
				tabTitles = new int[] { R.string.intro_name,
						R.string.commit_comment_name, };
				tabs.setTitles(tabTitles);
				pager.setCurrentItem(0);
				// Only the two-tab layout registers R.id.hor with the pager as an ignored view.
				pager.setIgnoredViewId(R.id.hor);
				// Duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(this.getBaseContext(),
						R.string.no_like_name, 0).show();
			}

		}
		// Runs on every creation, including restores, unlike the setup above.
		PageHelper.register(activityStack);
		PageHelper.refresh();
	}

	@SuppressWarnings("static-access")
	public static int getIntentValue(DetailIntroActivity activity) {
		return activity.intentValue;
	}

	@SuppressWarnings("static-access")
	public static MyPager getPager(DetailIntroActivity activity) {
		return activity.pager;
	}

	@SuppressWarnings("static-access")
	public static Tabs getTabs(DetailIntroActivity activity) {
		return activity.tabs;
	}

	@SuppressWarnings("static-access")
	public static void hideKeyboard(DetailIntroActivity activity) {
		// The decor view's window token covers the whole window, so the keyboard closes whichever
		// view holds focus.
		InputMethodManager ipm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		ipm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
				.getWindowToken(), 0);
	}

	@SuppressWarnings("static-access")
	public static void setSelectedIndex(DetailIntroActivity activity,
			int selectedIndex) {
		activity.selectedIndex = selectedIndex;
	}

	@SuppressWarnings("static-access")
	public static int[] getTabTitles(DetailIntroActivity activity) {
		return activity.tabTitles;
	}

	@SuppressWarnings("static-access")
	public static int getSelectedIndex(DetailIntroActivity activity) {
		return activity.selectedIndex;
	}

	/**
	 * Always false for this screen, overriding BaseActivity.
	 */
	@Override
	public final boolean isSlidingEnabled() {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatAgent.onPageEnd(getLocalClassName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatAgent.onPageStart(getLocalClassName());
	}

}
