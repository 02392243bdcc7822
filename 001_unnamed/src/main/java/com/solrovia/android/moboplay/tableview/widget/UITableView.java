package com.solrovia.android.moboplay.tableview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.tableview.model.ViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A grouped table: rows are added (ready views or plain text rows), then commit() lays them out
 * one under the other with dividers. A tap on a row runs the row's own action (a switch row
 * flips) and tells the click listener its index and view.
 */
public class UITableView extends LinearLayout {

	public interface ClickListener {
		void onClick(UITableView table, int index, View view);
	}

	/** Style of commit(int) whose text rows show an arrow. */
	public static final int STYLE_ARROW = 2;

	private final List<ViewItem> items = new ArrayList<ViewItem>();
	private ClickListener clickListener;
	private int style = 0;

	public UITableView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void addViewItem(ViewItem item) {
		items.add(item);
	}

	/**
	 * A plain row showing the text.
	 */
	public void addBasicItem(String text) {
		View row = View.inflate(getContext(), R.layout.mobo_table_basic_item, null);
		((TextView) row.findViewById(R.id.title)).setText(text);
		items.add(new ViewItem(row));
	}

	public void addItem(String text) {
		addBasicItem(text);
	}

	public int getCount() {
		return items.size();
	}

	public void clear() {
		items.clear();
		removeAllViews();
	}

	public void setClickListener(ClickListener listener) {
		clickListener = listener;
	}

	public void commit(int style) {
		this.style = style;
		commit();
	}

	public void commit() {
		removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			if (i > 0) {
				View divider = new View(getContext());
				divider.setBackgroundColor(getResources().getColor(R.color.mobo_table_divider));
				addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			final int index = i;
			final ViewItem item = items.get(i);
			final View view = item.getView();
			View arrow = view.findViewById(R.id.mobo_table_arrow);
			if (arrow != null) {
				arrow.setVisibility(style == STYLE_ARROW ? View.VISIBLE : View.GONE);
			}
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			LinearLayout row = new LinearLayout(getContext());
			row.setClickable(true);
			row.setBackgroundResource(R.drawable.mobo_table_row_bg);
			row.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					item.onRowClick();
					if (clickListener != null) {
						clickListener.onClick(UITableView.this, index, view);
					}
				}
			});
			addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
}
