/*
 * Shows a swipeable guide of three full-size images. onCreate builds one ImageView per HELP_PAGES
 * drawable, with only the first visible, plus one equal-share indicator strip per page, and
 * attaches the same HelpTouchListener to every image. Scroll and swipe state lives in fields read
 * and written through static accessors that take the activity, while the touch start coordinates
 * and currentPage are static and therefore shared by every instance. The scroll and swipe methods
 * hand animation tasks to ServerThreadPool, and the HelpHandler is bound to this activity. The
 * back key or backToMarket finishes the guide and opens ElrariaMarketActivity with a fade.
 */
package com.elraria.nmarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraria.nmarket.R;

import unnamed.HelpHandler;
import unnamed.HelpTouchListener;
import unnamed.SlideToEndTask;
import unnamed.SlideToStartTask;
import unnamed.SwipeLeftTask;
import unnamed.SwipeRightTask;
import unnamed.ServerThreadPool;
import unnamed.FlurryEvents;

public class HelpActivity extends Activity {

	/**
	 * Static, so the touch start position outlives one activity instance; set and read through
	 * setTouchStartX and getTouchStartX.
	 */
	private static float touchStartX = 0f;

	private static float touchStartY = 0f;

	/**
	 * Static and not reset in onCreate, so a new instance inherits the value left by the previous
	 * one, even though the views always start on page 0.
	 */
	private static int currentPage = 0;

	/**
	 * The guide's pages, in order.
	 */
	private static final int[] HELP_PAGES = { R.drawable.help_page_1, R.drawable.help_page_2,
			R.drawable.help_page_3 };

	private int pageStart;

	/**
	 * Added to swipeCompleted in updateIndicators to choose which indicator is shown.
	 */
	private int pageOffset;

	private int scrollDistance;

	private View rightView;

	private View centerView;

	private View leftView;

	private int pendingPage = 0;

	private final int swipeThreshold = 30;

	/**
	 * Created at construction time, before onCreate, and bound to this instance.
	 */
	private Handler handler = new HelpHandler(this);

	private final int directionRight = 1;

	private final int directionLeft = -1;

	private final int directionNone = 0;

	/**
	 * Starts true; disableTouch clears it, and isTouchEnabled reads it.
	 */
	private boolean touchEnabled = true;

	private View.OnTouchListener touchListener = new HelpTouchListener(this);

	private View[] imageViews;

	private View[] indicatorViews;

	private int swipeDirection;

	private int swipeCount;

	public static float getTouchStartX() {
		return touchStartX;
	}

	public static int getCurrentPage() {
		return currentPage;
	}

	public static int getPageStart(HelpActivity activity) {
		return activity.pageStart;
	}

	public static Handler getHandler(HelpActivity activity) {
		return activity.handler;
	}

	public static View getRightView(HelpActivity activity) {
		return activity.rightView;
	}

	/**
	 * overridePendingTransition has to come right after startActivity for the fade to apply to
	 * this transition.
	 */
	private void backToMarket() {
		finish();
		startActivity(new Intent(this, ElrariaMarketActivity.class));
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	public static void setTouchStartX(float touchStartX) {
		HelpActivity.touchStartX = touchStartX;
	}

	public static void disableTouch(HelpActivity activity) {
		activity.touchEnabled = false;
	}

	public static void setPageOffset(HelpActivity activity, int pageOffset) {
		activity.pageOffset = pageOffset;
	}

	public static void setRightView(HelpActivity activity, View rightView) {
		activity.rightView = rightView;
	}

	public static boolean isTouchEnabled(HelpActivity activity) {
		return activity.touchEnabled;
	}

	public static View[] getImageViews(HelpActivity activity) {
		return activity.imageViews;
	}

	public static float getTouchStartY() {
		return touchStartY;
	}

	public static int getPendingPage(HelpActivity activity) {
		return activity.pendingPage;
	}

	public static View getLeftView(HelpActivity activity) {
		return activity.leftView;
	}

	public static void setLeftView(HelpActivity activity, View leftView) {
		activity.leftView = leftView;
	}

	public static void setPageStart(HelpActivity activity, int pageStart) {
		activity.pageStart = pageStart;
	}

	public static void setTouchStartY(float touchStartY) {
		HelpActivity.touchStartY = touchStartY;
	}

	public static void backToMarket(HelpActivity activity) {
		activity.backToMarket();
	}

	public static int getSwipeCount(HelpActivity activity) {
		return activity.swipeCount;
	}

	public static View getCenterView(HelpActivity activity) {
		return activity.centerView;
	}

	public static void setScrollDistance(HelpActivity activity, int scrollDistance) {
		activity.scrollDistance = scrollDistance;
	}

	public static void setCenterView(HelpActivity activity, View centerView) {
		activity.centerView = centerView;
	}

	public static int getPageOffset(HelpActivity activity) {
		return activity.pageOffset;
	}

	public static void setSwipeDirection(HelpActivity activity, int swipeDirection) {
		activity.swipeDirection = swipeDirection;
	}

	public static int getScrollDistance(HelpActivity activity) {
		return activity.scrollDistance;
	}

	public static void setPendingPage(HelpActivity activity, int pendingPage) {
		activity.pendingPage = pendingPage;
	}

	public static int getSwipeDirection(HelpActivity activity) {
		return activity.swipeDirection;
	}

	public static void setCurrentPage(int currentPage) {
		HelpActivity.currentPage = currentPage;
	}

	public static void setSwipeCount(HelpActivity activity, int swipeCount) {
		activity.swipeCount = swipeCount;
	}

	/**
	 * Each of these four calls hands a new task bound to this activity to the shared ServerThreadPool
	 * instance.
	 */
	public final void scrollToStart(int scrollThreshold) {
		ServerThreadPool.getInstance().execute(new SlideToStartTask(this, scrollThreshold));
	}

	public final void scrollToEnd(int scrollThreshold) {
		ServerThreadPool.getInstance().execute(new SlideToEndTask(this, scrollThreshold));
	}

	public final void swipeLeft(int scrollFinish) {
		ServerThreadPool.getInstance().execute(new SwipeLeftTask(this, scrollFinish));
	}

	public final void swipeRight(int scrollEnd) {
		ServerThreadPool.getInstance().execute(new SwipeRightTask(this, scrollEnd));
	}

	/**
	 * Walks the indicators from the last index down to 0 and shows only the one at swipeCompleted
	 * + pageOffset. With pageOffset 0 and swipeCompleted 2, indicator 2 becomes visible and 1 and
	 * 0 invisible. A target outside 0..2 hides every indicator.
	 */
	public final void updateIndicators(int swipeCompleted) {
		int i = indicatorViews.length - 1;
		do {
			if (i < 0)
				break;
			if (i == swipeCompleted + pageOffset)
				indicatorViews[i].setVisibility(View.VISIBLE);
			else
				indicatorViews[i].setVisibility(View.INVISIBLE);
			i--;
		} while (true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int pageCount = 0;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		LinearLayout helpLayout = (LinearLayout) findViewById(R.id.help);
		// 指示器
		LinearLayout lineTxtLayout = (LinearLayout) findViewById(R.id.txt);
		imageViews = new View[HELP_PAGES.length];
		indicatorViews = new View[HELP_PAGES.length];

		View view;
		for (int i = 0; i < HELP_PAGES.length; i++) {
			view = new ImageView(this);
			view.setBackgroundResource(HELP_PAGES[i]);
			// 0xffffffff is the int -1, which equals LayoutParams.MATCH_PARENT for both width and
			// height.
			view.setLayoutParams(new LinearLayout.LayoutParams(
					0xffffffff, 0xffffffff));
			// Only the current page is shown; the touch listener swaps them.
			if (i != 0)
				view.setVisibility(View.GONE);
			helpLayout.addView(view);

			imageViews[i] = view;

			view = new TextView(this);
			view.setBackgroundResource(R.drawable.help_bottom_color);
			view.setLayoutParams(new LinearLayout.LayoutParams(
					0xffffffff, 0xffffffff, 1.0F));
			// INVISIBLE rather than GONE keeps the hidden strips' space, so the visible one stays
			// in its slot and the widths don't shift.
			if (i == 0)
				view.setVisibility(View.VISIBLE); 
			else
				view.setVisibility(View.INVISIBLE);
			lineTxtLayout.addView(view);
			indicatorViews[i] = view; 
		}
		// The single touchListener instance is shared by all images, so it must read the
		// activity's state rather than hold state per view.
		while (pageCount < imageViews.length) {
			imageViews[pageCount].setOnTouchListener(touchListener);
			pageCount++;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key event is still passed to super after the market screen has been started.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToMarket();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the session that onResume started, tagged with the same class name.
		FlurryEvents.endSessionWithSource(this, getLocalClassName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlurryEvents.startSessionWithSource(this, getLocalClassName());
	}

}
