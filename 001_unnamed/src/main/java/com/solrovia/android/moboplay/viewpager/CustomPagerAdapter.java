package com.solrovia.android.moboplay.viewpager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.elraria.nmarket.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Pages of a tabbed screen, one per title; a subclass builds the view of each page, which is
 * then kept until {@link #release()}. {@link #initFixedViewFlow} joins the tab strip
 * (R.id.tabsview) and the pager (R.id.viewflow) of a layout.
 */
public abstract class CustomPagerAdapter extends PagerAdapter {

	private static final Map<Integer, View> perViews = new HashMap<Integer, View>();

	protected final Context context;
	protected final int[] titles;
	private final SparseArray<View> pages = new SparseArray<View>();

	public CustomPagerAdapter(Context context, int[] titles) {
		this.context = context;
		this.titles = titles;
	}

	/**
	 * Builds the view of the page at position.
	 */
	protected abstract View createView(int position);

	@Override
	public int getCount() {
		return titles == null ? 0 : titles.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = pages.get(position);
		if (view == null) {
			view = createView(position);
			pages.put(position, view);
		}
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return context.getString(titles[position]);
	}

	View getPageView(int position) {
		return pages.get(position);
	}

	public void release() {
		pages.clear();
	}

	public static CustomViewPager initFixedViewFlow(Activity activity, int[] titles, PagerAdapter adapter,
			int startIndex) {
		return initFixedViewFlow(activity, activity.getWindow().getDecorView(), titles, adapter, startIndex);
	}

	/**
	 * Puts the titles in the tab strip and the adapter in the pager found under root, and shows
	 * the page at startIndex.
	 */
	public static CustomViewPager initFixedViewFlow(Activity activity, View root, int[] titles,
			PagerAdapter adapter, int startIndex) {
		CharSequence[] texts = null;
		if (titles != null) {
			texts = new CharSequence[titles.length];
			for (int i = 0; i < titles.length; i++) {
				texts[i] = activity.getText(titles[i]);
			}
		}
		return initFixedViewFlow(activity, root, texts, adapter, startIndex);
	}

	/**
	 * Tab titles given as text.
	 */
	public static CustomViewPager initFixedViewFlow(Activity activity, View root, CharSequence[] titles,
			PagerAdapter adapter, int startIndex) {
		FixedTabsView tabs = (FixedTabsView) root.findViewById(R.id.tabsview);
		CustomViewPager pager = (CustomViewPager) root.findViewById(R.id.viewflow);
		pager.setAdapter(adapter);
		if (tabs != null) {
			tabs.setTitles(titles);
			tabs.setViewPager(pager);
		}
		if (startIndex > 0 && startIndex < adapter.getCount()) {
			pager.setCurrentItem(startIndex, false);
		}
		if (tabs != null) {
			tabs.select(pager.getCurrentItem());
		}
		return pager;
	}

	/**
	 * Keeps the view a screen had in front under its layout id, until {@link #cleanPerView}.
	 */
	public static void setPerView(int key, View view) {
		perViews.put(key, view);
	}

	public static void cleanPerView(int key) {
		perViews.remove(key);
	}
}
