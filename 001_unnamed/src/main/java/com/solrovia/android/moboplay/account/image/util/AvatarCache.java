package com.solrovia.android.moboplay.account.image.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Avatar images on disk: written from a bitmap (JPEG when no format is given) and read back at a
 * given size.
 */
public final class AvatarCache {

	private AvatarCache() {
	}

	public static boolean put(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
		return put(bitmap, new File(path), format);
	}

	public static boolean put(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
		if (bitmap == null || file == null) {
			return false;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(format == null ? Bitmap.CompressFormat.JPEG : format, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The image at path as a width x height bitmap; null when it cannot be read.
	 */
	public static Bitmap load(String path, int width, int height) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		int sample = 1;
		while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		Bitmap decoded = BitmapFactory.decodeFile(path, options);
		if (decoded == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(decoded, width, height, true);
	}
}
