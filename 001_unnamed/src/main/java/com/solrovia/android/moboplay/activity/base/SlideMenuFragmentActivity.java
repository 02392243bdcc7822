/*
 * Wraps the content of a screen in the activity_slidemenu layout so a menu can sit beside it.
 * showMenu installs the menu view and makes the menu layer visible. It slides the content left
 * with a fill-after animation and records menuBounds, the screen rectangle that counts as "the
 * content". While menuOpen is true, dispatchTouchEvent takes every touch. A press and release
 * inside menuBounds, or any touch when there is no menu view, closes the menu. Other touches are
 * shifted up by the top offset and forwarded to the menu view. The back key also closes an open
 * menu.
 */
package com.solrovia.android.moboplay.activity.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.solrovia.android.moboplay.core.AppConfig;
import com.solrovia.android.moboplay.util.display.DensityUtil;
import com.nd.analytics.NdAnalytics;
import com.elraria.nmarket.R;

public class SlideMenuFragmentActivity extends NdAnalyticsActivity {

	View contentView;
	private FrameLayout containerLayout;
	FrameLayout menuLayout;
	private View menuView;
	private int menuId;

	// 菜单开关状态
	boolean menuOpen;
	// 菜单是否禁用
	boolean slideDisabled;
	// 缩小后内容区域边界
	private Rect menuBounds = new Rect();
	// 收起触摸事件
	boolean touchStarted;

	/**
	 * The menu layer starts hidden and the screen's own view goes into the container. The returned
	 * root is what actually becomes the window content.
	 */
	private View wrapWithMenu(View view) {
		View slideMenu = View.inflate(this, R.layout.activity_slidemenu, null);
		menuLayout = (FrameLayout) slideMenu.findViewById(R.id.layout_menu);
		menuLayout.setVisibility(View.GONE);
		containerLayout = (FrameLayout) slideMenu.findViewById(R.id.layout_container);
		containerLayout.addView(view);
		return slideMenu;
	}

	/**
	 * The old menu view is always removed. A null view leaves the layer empty, and
	 * dispatchTouchEvent then treats every touch as a close tap.
	 */
	private void setMenuView(View view) {
		menuLayout.removeAllViews();
		this.menuView = view;
		if (view != null) {
			menuLayout.addView(view);
		}
	}

	private void openMenu() {
		// Nothing opens before setContentView has supplied a content view.
		if (menuLayout == null || contentView == null) {
			return;
		}

		menuOpen = true;
		menuLayout.setVisibility(View.VISIBLE);
		AnimationSet set = createOpenAnimation();
		contentView.startAnimation(set);

		// For example, a 1000-pixel-high, 600-pixel-wide screen with top 0 gives hy = (1000-700)/2
		// = 150 and dx = 600*0.5*0.7 = 210. The bounds are then (-210, 150, 210, 850): a middle
		// band of 70% of the height, and in x the first 210 pixels.
		int hy = (int) ((AppConfig.screenRect.height() - AppConfig.screenRect.height() * 0.7) / 2.0);
		int dx = (int) (AppConfig.screenRect.width() * 0.5 * 0.7);
		menuBounds.set(-dx, AppConfig.screenRect.top + hy, dx, AppConfig.screenRect.bottom - hy);
	}

	private AnimationSet createOpenAnimation() {
		Animation alpMenu = AnimationUtils.loadAnimation(this, R.anim.menu_show);
		alpMenu.setFillEnabled(true);
		alpMenu.setFillAfter(true);

		// If dip2px(250) gives 500 pixels, dx is 350 and the content slides from 0 to -350 over
		// 300 ms. Fill-after keeps it there while the menu is open.
		int dx = (int) (DensityUtil.dip2px(250.0F) * 0.7);
		Animation translate = new TranslateAnimation(0, -dx, 0, 0);
		translate.setDuration(300);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(alpMenu);
		set.addAnimation(translate);
		set.setFillEnabled(true);
		set.setFillAfter(true);
		return set;
	}

	private AnimationSet createCloseAnimation() {
		// With dx = 350 on a 1080-wide screen, px is about -0.324 + 0.07 = -0.254. The translate
		// brings the content back from -350 to 0.
		int dx = (int) (DensityUtil.dip2px(250.0F) * 0.7);
		// -dx / width is the content's shift as a fraction of the screen width, and px adds 0.07
		// to it.
		float px = (float) (-dx / (float) AppConfig.screenRect.width() + 0.07);
		Animation translate = new TranslateAnimation(-dx, 0, 0, 0);
		translate.setDuration(300);
		// Grows the content from 70% to full size around that horizontal pivot and the vertical
		// middle, over the same 300 ms as the slide.
		Animation scale = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_PARENT, px,
				Animation.RELATIVE_TO_PARENT, 0.5f);
		scale.setDuration(300);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(translate);
		set.addAnimation(scale);
		set.setFillEnabled(true);
		set.setFillAfter(true);
		return set;
	}

	public void showMenu(int menuId, View menuView) {
		// menuId starts at 0, but menuView starts null, so the first call always installs its
		// view. Later calls with the same id reuse the view already shown.
		if (this.menuId != menuId || this.menuView == null) {
			setMenuView(menuView);
			this.menuId = menuId;
		}
		openMenu();
	}

	public void observeLayout(final Activity activity) {
		View v = activity.getWindow().findViewById(android.R.id.content);
		if (v != null) {
			v.getViewTreeObserver().addOnGlobalLayoutListener(new MenuLayoutListener(this, v));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate has already started a session and may have locked orientation. This
		// repeats both, with portrait forced whatever portraitOnly says.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
			NdAnalytics.onStartSession(this); // 统计使用时间
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A width of 0 means the screen size is not known yet, so a layout listener on the content
		// view is registered instead. A null screenRect skips this.
		if (AppConfig.screenRect != null && AppConfig.screenRect.width() == 0) {
			observeLayout(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		containerLayout = null;
		menuLayout = null;
		if (contentView != null) {
			// Clears the fill-after animation so its transform is not held on a released view.
			contentView.clearAnimation();
			contentView = null;
		}
		menuView = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the menu open, back closes it and the key is consumed. Otherwise the normal back
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && isMenuOpen()) {
			closeMenu();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public boolean isMenuOpen() {
		return menuOpen;
	}

	public void closeMenu() {
		// While slideDisabled is set, closing does nothing and the menu stays open.
		if (contentView != null && !slideDisabled) {
			Animation anim = createCloseAnimation();
			anim.setAnimationListener(new MenuCloseListener(this));
			contentView.startAnimation(anim);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With the menu closed, touches go the normal way. An IllegalArgumentException thrown
		// during dispatch is swallowed and the event counted as handled.
		if (!menuOpen) {
			try {
				return super.dispatchTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				return true;
			}
		}

		final int action = ev.getAction();
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();
		// The menu closes only after a DOWN followed by an UP inside this area. touchStarted is
		// cleared on every UP, so a press that began elsewhere does not close it. Every event is
		// consumed, so the content never sees these touches.
		if (menuBounds.contains(x, y) || menuView == null) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				touchStarted = true;
				break;
			case MotionEvent.ACTION_UP:
				if (touchStarted) {
					closeMenu();
				}
				touchStarted = false;
				break;
			default:
				break;
			}
			return true;
		} else {
			if (menuView != null && !slideDisabled) {
				// fix item click issue
				// item click location must start from (0,0)
				int top = AppConfig.sdkVersion <= 10 && AppConfig.screenRect.top == 0 ? DensityUtil.dip2px(26.0F) : AppConfig.screenRect.top;
				ev.setLocation(ev.getX(), ev.getY() - top);
				menuView.dispatchTouchEvent(ev);
			}
			// Outside touches are consumed even when slideDisabled or no menu view means they are
			// not forwarded.
			return true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			NdAnalytics.onStopSession(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			NdAnalytics.onStartSession(this); // 统计使用时间
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating here and passing the view on means every setContentView path records
		// contentView and wraps it.
		setContentView(View.inflate(this, layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		this.contentView = view;
		super.setContentView(wrapWithMenu(view));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		this.contentView = view;
		// The layout params apply to the wrapping root, not to the screen's own view.
		super.setContentView(wrapWithMenu(view), params);
	}
}
