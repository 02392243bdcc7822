package com.solrovia.android.moboplay.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager that tells its tab strip about page changes as well as the listener a screen
 * sets, and hands out the view of the current page.
 */
public class CustomViewPager extends ViewPager {

	private ViewPager.OnPageChangeListener tabsListener;
	private ViewPager.OnPageChangeListener userListener;

	public CustomViewPager(Context context) {
		super(context);
		init();
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		super.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				if (tabsListener != null) {
					tabsListener.onPageScrolled(position, offset, offsetPixels);
				}
				if (userListener != null) {
					userListener.onPageScrolled(position, offset, offsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (tabsListener != null) {
					tabsListener.onPageSelected(position);
				}
				if (userListener != null) {
					userListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (tabsListener != null) {
					tabsListener.onPageScrollStateChanged(state);
				}
				if (userListener != null) {
					userListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		userListener = listener;
	}

	void setTabsListener(ViewPager.OnPageChangeListener listener) {
		tabsListener = listener;
	}

	/**
	 * Has the adapter's pages brought up to date again.
	 */
	public void refresh() {
		PagerAdapter adapter = getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The view of the page shown, or null when the adapter does not keep its views.
	 */
	public View getCurrentView() {
		PagerAdapter adapter = getAdapter();
		if (adapter instanceof CustomPagerAdapter) {
			return ((CustomPagerAdapter) adapter).getPageView(getCurrentItem());
		}
		return null;
	}
}
