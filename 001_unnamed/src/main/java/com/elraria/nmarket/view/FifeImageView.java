/*
 * Picks a screenshot URL from a display-mode preference and the network type, then requests a
 * bitmap from the BitmapLoader sized to the view. Nothing loads until the view has a non-zero
 * size, so setScreenShot tries at once and every onLayout tries again, and a request whose cache
 * key equals the chosen URL is not repeated. A bitmap returned at once is shown and reported to
 * the load listener; otherwise the FifeImageLoadTarget is given the view and anchor for a later
 * result.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.ScreenShot;

import unnamed.FifeImageLoadTarget;
import unnamed.ImageReadyCallback;
import unnamed.NetworkUtil;
import unnamed.PrefKeys;
import unnamed.BitmapLoader;
import unnamed.BitmapContainer;

/**
 * ImageView that loads a ScreenShot image sized to its own bounds. The active BitmapContainer is kept
 * in the view tag.
 */
public class FifeImageView extends ImageView {
	
	private View anchorView;
	BitmapLoader imageLoader;
	boolean loading;
	private ImageReadyCallback loadListener;
	private boolean pendingLayout;
	private ScreenShot screenShot;
	private boolean initialized = false;

	public FifeImageView(Context context) {
		this(context, null);
	}

	public FifeImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FifeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private void dispatchLoaded() {
		if (this.loadListener != null) {
			this.loadListener.onImageReady(this);
		}
	}

	public static void dispatchLoaded(FifeImageView fifeImageView) {
		fifeImageView.dispatchLoaded();
	}
	
	private void loadImage() {
		boolean loaded = true;
		final int w = getWidth();
		final int h = getHeight();
		if (w != 0 && h != 0) {
			Object imageUrl = this.screenShot.large;
			// Mode 1 uses the preview unless the network type is 1, mode 2 the large image, mode 3
			// the preview; any other mode keeps large.
			switch (PrefKeys.showMode.get()) {
			case 1:
				if (NetworkUtil.getNetworkType(ElrariaMarketApp.getInstance()) != 1) {
					imageUrl = this.screenShot.preview;
				}
				break;
			case 2:
				imageUrl = this.screenShot.large;
				break;
			case 3:
				imageUrl = this.screenShot.preview;
				break;
			default:
				break;
			}
			final BitmapContainer imageRequest = (BitmapContainer) getTag();
			// An empty URL releases the old container and clears the image, leaving the released
			// container in the tag.
			if (TextUtils.isEmpty((String) imageUrl)) {
				if (imageRequest != null) {
					imageRequest.release();
					setImageBitmap(null);
				}
			} else {
				if (imageRequest != null && imageRequest.cacheKey != null) {
						// Same URL already requested: no new load, and loading just reports
						// whether that container already holds a bitmap.
						if ((imageRequest.cacheKey.equals(imageUrl))) {
							final boolean alreadyLoaded = imageRequest.bitmap != null ? loaded: false;
							setLoading(alreadyLoaded);
							return;
						}
						imageRequest.release();
				}
			
				final FifeImageLoadTarget fifeLoadListener = new FifeImageLoadTarget(this, this,anchorView);
				final BitmapContainer request = imageLoader.loadResourceImage((String) imageUrl, null, fifeLoadListener, w, h, 0, false);
				// The tag holds the new container so the next call compares against it and
				// onDetachedFromWindow releases it.
				setTag(request);
				final Bitmap bitmap = request.bitmap;
				if (bitmap != null) {
					setImageBitmap(bitmap);
					setLoading(loaded);
					dispatchLoaded();
				}
			}
		}
	}

	public final void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}

	public final void setLoadListener(ImageReadyCallback imageReadyCallback) {
		this.loadListener = imageReadyCallback;
	}

	/**
	 * Resets loading before trying; if the view has no size yet, the first onLayout does the load.
	 */
	public final void setScreenShot(ScreenShot screenShot, BitmapLoader imageLoader) {
		this.screenShot = screenShot;
		this.imageLoader = imageLoader;
		setLoading(false);
		loadImage();
	}

	public final synchronized void setLoading(boolean loading) {
		this.loading = loading;
	}

	public final synchronized boolean isLoading() {
		return this.loading;
	}

	protected void onDetachedFromWindow() {
		BitmapContainer container = (BitmapContainer) getTag();
		if (container != null) container.release();
		super.onDetachedFromWindow();
	}

	protected void onLayout(final boolean changed, final int l, final int t,
			final int r, final int b) {
		super.onLayout(changed, l, t, r, b);
		this.pendingLayout = false;
		loadImage();
	}
}
