package com.solrovia.android.moboplay.dustclear;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws the three rings that close in on the circle while the scan runs: each tick the rings
 * shrink by STEP pixels, and a ring that reaches the middle starts again at the outside.
 */
class ScanRunnable implements Runnable {
	private static final int STEP = 3;
	private static final long TICK = 40;

	private final DustClearActivity activity;
	private final RingDrawable rings = new RingDrawable();
	private int outerSize = 0;

	ScanRunnable(DustClearActivity activity) {
		this.activity = activity;
	}

	private int shrink(int size) {
		size -= STEP;
		return size <= 0 ? outerSize : size;
	}

	@Override
	public void run() {
		if (activity.scanState != ScanState.SCAN) {
			activity.circleOverLayout.setBackgroundDrawable(null);
			return;
		}
		outerSize = Math.max(outerSize, Math.max(activity.ringSizeA, Math.max(activity.ringSizeB, activity.ringSizeC)));
		if (activity.circleOverLayout.getBackground() != rings) {
			activity.circleOverLayout.setBackgroundDrawable(rings);
		}
		activity.ringSizeA = shrink(activity.ringSizeA);
		activity.ringSizeB = shrink(activity.ringSizeB);
		activity.ringSizeC = shrink(activity.ringSizeC);
		rings.invalidateSelf();
		activity.mainHandler.postDelayed(this, TICK);
	}

	private class RingDrawable extends Drawable {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		RingDrawable() {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
		}

		private void drawRing(Canvas canvas, int size) {
			Rect b = getBounds();
			int alpha = outerSize > 0 ? 255 * (outerSize - size) / outerSize : 255;
			paint.setARGB(alpha, activity.ringColorR, activity.ringColorG, activity.ringColorB);
			canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), size / 2f, paint);
		}

		@Override
		public void draw(Canvas canvas) {
			drawRing(canvas, activity.ringSizeA);
			drawRing(canvas, activity.ringSizeB);
			drawRing(canvas, activity.ringSizeC);
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
