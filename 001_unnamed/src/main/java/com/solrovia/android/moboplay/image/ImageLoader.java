package com.solrovia.android.moboplay.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from the network in image views: the default image first, then the downloaded
 * one, kept in a memory cache.
 */
public final class ImageLoader {

	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageLoader() {
	}

	/**
	 * Drops the images kept in memory.
	 */
	public static void clearCache() {
		cache.evictAll();
	}

	public static void displayImage(ImageView view, String url, int defaultResId) {
		displayImage(view, url, defaultResId, false, true);
	}

	/**
	 * fadeIn fades the downloaded image in; cache keeps it in memory for the next call.
	 */
	public static void displayImage(final ImageView view, final String url, int defaultResId, final boolean fadeIn,
			final boolean cache) {
		if (view == null) {
			return;
		}
		view.setTag(url);
		Bitmap cached = TextUtils.isEmpty(url) ? null : ImageLoader.cache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (defaultResId != 0) {
			view.setImageResource(defaultResId);
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				if (cache) {
					ImageLoader.cache.put(url, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
							if (fadeIn) {
								view.setAlpha(0F);
								view.animate().alpha(1F).setDuration(300).start();
							}
						}
					}
				});
			}
		});
	}

	public static Bitmap decodeBitmap(Resources res, int resId) {
		return BitmapFactory.decodeResource(res, resId);
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
