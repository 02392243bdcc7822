package com.solrovia.android.moboplay.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;

/**
 * A list that reloads when it is pulled down past its top: its header then says so, the
 * listener reloads, and {@link #onLoadingComplete()} puts the header away.
 */
public class PullToRefreshListView extends ListView {

	/**
	 * Told when the list is pulled to reload.
	 */
	public interface RefreshListener {
		void onRefresh();
	}

	private static final int PULL_DISTANCE = 120;

	private TextView header;
	private RefreshListener listener;
	private boolean pullEnabled = true;
	private boolean refreshing = false;
	private float downY = -1;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 24, 0, 24);
		header.setText(R.string.please_waiting);
		header.setVisibility(View.GONE);
		addHeaderView(header, null, false);
	}

	public void setListener(RefreshListener listener) {
		this.listener = listener;
	}

	public void setPullEnable(boolean enable) {
		pullEnabled = enable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pullEnabled && !refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY < 0 && getFirstVisiblePosition() == 0) {
					downY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && getFirstVisiblePosition() == 0) {
					startRefresh();
				}
				downY = -1;
				break;
			case MotionEvent.ACTION_CANCEL:
				downY = -1;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		refreshing = true;
		header.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	/**
	 * Ends a reload: the header goes away and the list can be pulled again.
	 */
	public void onLoadingComplete() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}
}
