package com.solrovia.android.moboplay.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pager of the detail page's tabs: each tab is a view made once by createTab.
 */
public abstract class DetailTabPagerAdapter extends PagerAdapter {

	private final View[] tabs;

	protected DetailTabPagerAdapter(int count) {
		tabs = new View[count];
	}

	protected abstract View createTab(int position);

	@Override
	public int getCount() {
		return tabs.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (tabs[position] == null) {
			tabs[position] = createTab(position);
		}
		View view = tabs[position];
		if (view.getParent() != container) {
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view);
		}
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

	public void release() {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i] = null;
		}
	}
}
