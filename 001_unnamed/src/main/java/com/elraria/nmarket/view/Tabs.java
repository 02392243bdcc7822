/*
 * Builds a row of tabs inside the child R.id.tabs_container. setTabTitles inflates one
 * R.layout.tab per title, tags it with its index and wires it to a shared TabClickListener. It
 * keeps each tab's title and bar views in a TabHolder array and then gives every tab equal weight.
 * selectTab restyles all tabs: the chosen index shows its bar with white 18 sp text, and the rest
 * hide the bar and use 15 sp text in 0xFF8ED6FF. setTabsFromResources resolves string ids and
 * selects the first tab. The TabChangeListener is only stored here and read through
 * getTabListener.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraria.nmarket.R;

import unnamed.TabChangeListener;
import unnamed.TabClickListener;
import unnamed.TabHolder;

public class Tabs extends LinearLayout {

	private Context context;
	private LayoutInflater inflater;
	private TabChangeListener listener;

	private TabHolder[] tabs;
	private ViewGroup tabsContainer;
	private OnClickListener tabClickListener;

	public Tabs(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// One listener instance, given this Tabs object, is shared by every tab indicator.
		tabClickListener = new TabClickListener(Tabs.this);
	}

	public static TabChangeListener getTabListener(Tabs tabs) {
		return tabs.listener;
	}

	/**
	 * Only the views are removed; the tabs array keeps its holders.
	 */
	public final void removeTabs() {
		if (tabsContainer != null) {
			tabsContainer.removeAllViews();
		}
	}

	public final void selectTab(int i) {
		// An index outside 0 to length-1 leaves every tab unselected. The tabs array must already
		// exist, built by setTabTitles.
		for (int j = 0; j < tabs.length; j++) {
			if (i == j) {
				tabs[j].divider.setVisibility(View.VISIBLE);
				tabs[j].title.setTextColor(Color.WHITE);
				tabs[j].title.setTextSize(18);
			} else {
				// INVISIBLE keeps the bar's space, so tab sizes do not change when the selection
				// moves.
				tabs[j].divider.setVisibility(View.INVISIBLE);
				tabs[j].title.setTextColor(0xFF8ED6FF);
				tabs[j].title.setTextSize(15);
			}
		}
	}

	public final void setTabListener(TabChangeListener l) {
		listener = l;
	}

	public final void setTabsFromResources(int[] titles) {
		int count = titles.length;
		String[] tabs = new String[count];
		for (int i = 0; i < count; i++) {
			tabs[i] = context.getString(titles[i]);
		}
		setTabTitles(tabs);
		// With an empty id array, selectTab(0) does nothing.
		selectTab(0);
	}

	public final void setTabTitles(String[] titles) {
		int totalTabs = titles.length;
		tabs = new TabHolder[totalTabs];
		// Each call appends new indicators. Earlier tabs stay in the container unless removeTabs
		// ran first.
		tabsContainer = (ViewGroup) findViewById(R.id.tabs_container);

		for (int i = 0; i < totalTabs; i++) {
			TabHolder tabHolder = new TabHolder(this, (byte) 0);
			tabHolder.indicator = inflater.inflate(R.layout.tab, null);
			tabHolder.indicator.setBackgroundResource(R.drawable.btn_tab);

			// The Integer tag records the tab's index on its view.
			tabHolder.indicator.setTag(Integer.valueOf(i));

			// A single tab is not clickable and gets no listener.
			if (totalTabs == 1) {
				tabHolder.indicator.setClickable(false);
			} else {
				tabHolder.indicator.setOnClickListener(tabClickListener);
			}

			tabHolder.title = (TextView) tabHolder.indicator
					.findViewById(R.id.text);

			tabHolder.divider = tabHolder.indicator.findViewById(R.id.bar);

			tabHolder.title.setText(titles[i]);
			tabsContainer.addView(tabHolder.indicator);

			tabs[i] = tabHolder;
		}

		// Runs after addView, when each indicator has layout params from the container. Full
		// height and weight 1 each let the tabs share spare width equally.
		for (int i = 0; i < tabs.length; i++) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabs[i].indicator
					.getLayoutParams();
			if (params != null) {
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
				params.weight = 1;
			}
			// Setting the params again makes the changed height and weight take effect through a
			// new layout request.
			tabs[i].indicator.setLayoutParams(params);
		}
	}
}
