package com.solrovia.android.moboplay.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.WebView;

/**
 * A web view that reloads its page when it is pulled down from the top.
 */
public class PullToRefreshWebView extends FrameLayout {

	private static final int PULL_DISTANCE = 120;

	private final WebView webView;
	private boolean pullEnabled = false;
	private float downY = -1;

	public PullToRefreshWebView(Context context) {
		this(context, null);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		webView = new WebView(context);
		addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public WebView getRefreshableView() {
		return webView;
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		pullEnabled = enabled;
	}

	/**
	 * Shows the frame's own background, not the page's, where the page is pulled away from the
	 * top.
	 */
	public void setOverBackGround() {
		setBackgroundColor(0xFFEEEEEE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (pullEnabled) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = isAtTop() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_UP:
				if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE) {
					webView.reload();
				}
				downY = -1;
				break;
			case MotionEvent.ACTION_CANCEL:
				downY = -1;
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Whether the page inside the web view's frame is scrolled to its top.
	 */
	private boolean isAtTop() {
		return webView.getChildCount() == 0 || webView.getChildAt(0).getScrollY() == 0;
	}
}
