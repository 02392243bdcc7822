/*
 * A ListView that draws a section header pinned over the top rows. setAdapter accepts only a
 * PinnedSectionAdapter, which becomes the scroll listener and gets this view as its decorator. For
 * a position, the adapter's getSectionRowType chooses whether the pinned view is hidden, shown at
 * the top, or shifted up by the next row. The pinned view is not added as a child. It is measured
 * in onMeasure, placed in onLayout and drawn after the rows in dispatchDraw.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.PinnedHeaderView;
import unnamed.PinnedSectionAdapter;

public class PinnedListView extends ListView implements PinnedHeaderView {
	private PinnedSectionAdapter sectionAdapter;
	private View pinnedView;

	private boolean pinnedVisible;
	private int pinnedWidth;
	private int pinnedHeight;
	boolean headerAttached = false;

	public PinnedListView(Context context) {
		super(context);
	}

	public PinnedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void updatePinnedView(int position) {
		if (pinnedView == null) {
			return;
		}

		// Only row types 0, 1 and 2 are handled. Any other value leaves pinnedVisible unchanged.
		switch (sectionAdapter.getSectionRowType(position)) {
		case 0: {
			// no pinned header
			pinnedVisible = false;
			break;
		}
		case 1: {
			// pinned header at the top
			sectionAdapter.bindSectionHeader(pinnedView, position);
			// The pinned view is laid out again only when it is not already at the top.
			if (pinnedView.getTop() != 0) {
				pinnedView.layout(0, 0, pinnedWidth, pinnedHeight);
			}
			pinnedVisible = true;
			break;
		}
		case 2: {
			// pinned header pushed up by the first visible child
			View first = getChildAt(0);
			// With no children yet, this case changes nothing.
			if (first != null) {
				int bottom = first.getBottom();
				int height = pinnedView.getHeight();
				int offset = 0;
				// For example, a first row with bottom 30 and a header 50 tall gives offset -20,
				// so the header is drawn 20 px above the top. When bottom is at least the height,
				// the offset stays 0.
				if (bottom < height) {
					offset = bottom - height;
				}
				sectionAdapter.bindSectionHeader(pinnedView, position);
				if (pinnedView.getTop() != offset) {
					pinnedView.layout(0, offset, pinnedWidth, pinnedHeight + offset);
				}
				pinnedVisible = true;
			}
			break;
		}
		}
	}

	public final void setPinnedView(View view) {
		pinnedView = view;
		if (pinnedView != null) {
			// Clearing the view later leaves the fading edge length at 0.
			setFadingEdgeLength(0);
		}
		// A new layout pass measures and places the pinned view.
		requestLayout();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedVisible && pinnedView != null) {
			// Drawn after the rows so it covers them. drawChild is used even though the view is
			// not a real child.
			drawChild(canvas, pinnedView, getDrawingTime());
		}
	}

	@Override
	public ListAdapter getAdapter() {
		// Returns the section adapter itself rather than the HeaderViewListAdapter that ListView
		// wraps it in.
		return sectionAdapter;
	}

	@Override
	protected void onLayout(boolean flag, int i, int j, int k, int l) {
		super.onLayout(flag, i, j, k, l);
		if (pinnedView != null) {
			// The view is reset to the top first. updatePinnedView then shifts or hides it for the
			// first visible position.
			pinnedView.layout(0, 0, pinnedWidth, pinnedHeight);
			updatePinnedView(getFirstVisiblePosition());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedView != null) {
			// Measured with the list's own specs, so it can be as wide as the list.
			measureChild(pinnedView, widthMeasureSpec, heightMeasureSpec);
			pinnedWidth = pinnedView.getMeasuredWidth();
			pinnedHeight = pinnedView.getMeasuredHeight();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!(adapter instanceof PinnedSectionAdapter)) {
			// Thrown before any state changes, so a rejected adapter leaves the current one in
			// place.
			throw new IllegalArgumentException(PinnedListView.class
					.getSimpleName()
					+ " must use adapter of type "
					+ PinnedSectionAdapter.class.getSimpleName());
		}

		// The previous adapter stops decorating this view and stops getting scroll events.
		if (sectionAdapter != null) {
			sectionAdapter.setDecorator(null);
			setOnScrollListener(null);
		}

		sectionAdapter = (PinnedSectionAdapter) adapter;
		((PinnedSectionAdapter) adapter).setDecorator(this);
		setOnScrollListener((PinnedSectionAdapter) adapter);

		// a temporary footer is added around setAdapter and removed again
		View tmp = new View(getContext());
		// A footer present at super.setAdapter makes ListView wrap the adapter in a
		// HeaderViewListAdapter. Removing the footer afterwards leaves that wrapper in place.
		super.addFooterView(tmp);
		super.setAdapter(adapter);
		super.removeFooterView(tmp);
	}
}
