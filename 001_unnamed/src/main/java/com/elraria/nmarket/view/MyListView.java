/*
 * A ListView that, when constructed, inflates a refresh header with an icon, a progress bar and
 * two texts. It measures the header once to learn its size and adds it as a non-selectable header.
 * A negative top padding equal to its height hides it above the first row. The list is its own
 * scroll listener and records the first visible position. It also prepares two linear rotations
 * between 0 and -180 degrees, lasting 250 and 200 ms. Touch handling is passed straight to
 * ListView.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elraria.nmarket.R;

import unnamed.FormatUtils;

public class MyListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * The value that state starts with.
	 */
	private static final int DONE = 3;

	private LayoutInflater inflater;

	private View headerView;
	private ImageView headerIcon;
	private ProgressBar headerProgress;
	private TextView headerUsername;
	private TextView headerContent;
	/**
	 * Kept current by onScroll.
	 */
	private int firstVisibleItem;
	private int state;
	private boolean refreshing;
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	/**
	 * Measured once in the constructor. The same value, negated, becomes the header's top padding.
	 */
	private int headerHeight;
	private int headerWidth;
	private Context context;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// Inflated with no parent, so it gets no layout params from XML. The null check below
		// supplies defaults.
		headerView = inflater.inflate(R.layout.item_trends_refresh, null);

		headerProgress = (ProgressBar) headerView
				.findViewById(R.id.head_progressbar);
		headerIcon = (ImageView) headerView.findViewById(R.id.img_head_icon);
		headerUsername = (TextView) headerView.findViewById(R.id.tv_username);
		headerContent = (TextView) headerView.findViewById(R.id.tv_content);

		// The text is the update_time string followed by the current time as formatted by
		// FormatUtils.formatDateShort.
		headerContent.setText(this.context.getString(R.string.update_time)
				+ FormatUtils.formatDateShort(System.currentTimeMillis(), true));

		ViewGroup.LayoutParams params = headerView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 is UNSPECIFIED with size 0. MATCH_PARENT or WRAP_CONTENT therefore
		// gives an unconstrained width, and only a fixed params.width gives an exact one.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int lpHeight = params.height;
		int childHeightSpec;
		// A fixed positive height is used exactly. WRAP_CONTENT and MATCH_PARENT are negative
		// constants, so they let the header choose its own height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		headerView.measure(childWidthSpec, childHeightSpec);
		// These are the header's natural size. For example, a header measured 80 px tall gets a
		// top padding of -80.
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();

		// hide the header above the list by a negative top padding
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();

		// Null data and isSelectable false mean the header row cannot be selected as a list item.
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);

		// Rotates about the icon's centre, at 0.5 of its own width and height.
		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		// setFillAfter keeps the icon at the final angle after the animation ends.
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);

		state = DONE;
		refreshing = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
