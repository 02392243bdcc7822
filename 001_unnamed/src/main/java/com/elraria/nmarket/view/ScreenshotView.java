/*
 * Shows one screenshot in a FifeImageView with a progress bar over it. showScreenshot hands the
 * ScreenShot and BitmapLoader to the image view and registers this view as its load listener. If
 * the image is not loading afterwards, it posts hideRunnable to run after 500 ms. When the image
 * reports ready, the pending runnable is cancelled. If the bar is still visible, a fade_out
 * animation is started on it with a HideScreenshotListener. Detaching from the window also cancels
 * the runnable.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.ScreenShot;

import unnamed.BitmapLoader;
import unnamed.HideScreenshotListener;
import unnamed.ImageReadyCallback;
import unnamed.ShowScreenshotRunnable;

public class ScreenshotView extends FrameLayout implements ImageReadyCallback {

	private FifeImageView screenshotContent;
	private ProgressBar progressBar;

	public ScreenshotView(Context context) {
		super(context);
	}

	public ScreenshotView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScreenshotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static ProgressBar getProgressBar(ScreenshotView view) {
		return view.progressBar;
	}

	@Override
	public final void onImageReady(ImageView view) {
		// Cancels the delayed runnable so it does not also run after the ready callback.
		handler.removeCallbacks(hideRunnable);
		// If the bar is already hidden, there is nothing to fade.
		if (progressBar.getVisibility() != View.VISIBLE) {
			return;
		}
		Animation animation = AnimationUtils.loadAnimation(getContext(),
				R.anim.fade_out);
		animation.setAnimationListener(new HideScreenshotListener(ScreenshotView.this));
		progressBar.startAnimation(animation);
	}

	/**
	 * A Handler created with no Looper argument binds to the constructing thread's Looper.
	 */
	private Handler handler = new Handler();
	private Runnable hideRunnable = new ShowScreenshotRunnable(ScreenshotView.this);

	public final void showScreenshot(ScreenShot screenShot, BitmapLoader bitmapLoader) {
		screenshotContent.setAnchorView(screenshotContent);
		screenshotContent.setLoadListener(ScreenshotView.this);
		screenshotContent.setScreenShot(screenShot, bitmapLoader);
		// Checked after setScreenShot, so it reflects the load just started.
		boolean loading = screenshotContent.isLoading();
		if (!loading) {
			handler.postDelayed(hideRunnable, 500);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Prevents the runnable from running after the view has left the window.
		handler.removeCallbacks(hideRunnable);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// showScreenshot and onImageReady use both views directly, so the inflated layout must
		// contain these ids.
		screenshotContent = (FifeImageView) findViewById(R.id.screenshot_content);
		progressBar = (ProgressBar) findViewById(R.id.screenshot_progress_bar);
	}
}
