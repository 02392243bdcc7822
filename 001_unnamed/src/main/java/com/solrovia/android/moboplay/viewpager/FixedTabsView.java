package com.solrovia.android.moboplay.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of equal tabs, one per title, above a {@link CustomViewPager}: a click on a tab shows
 * its page, and the tab of the page shown is selected.
 */
public class FixedTabsView extends LinearLayout {

	private CustomViewPager pager;

	public FixedTabsView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public FixedTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	void setTitles(int[] titles) {
		CharSequence[] texts = null;
		if (titles != null) {
			texts = new CharSequence[titles.length];
			for (int i = 0; i < titles.length; i++) {
				texts[i] = getContext().getText(titles[i]);
			}
		}
		setTitles(texts);
	}

	void setTitles(CharSequence[] titles) {
		removeAllViews();
		if (titles == null) {
			return;
		}
		for (int i = 0; i < titles.length; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 16, 0, 16);
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pager != null) {
						pager.setCurrentItem(index);
					}
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
		}
	}

	void setViewPager(CustomViewPager viewPager) {
		pager = viewPager;
		pager.setTabsListener(new CustomViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
	}

	void select(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}
}
