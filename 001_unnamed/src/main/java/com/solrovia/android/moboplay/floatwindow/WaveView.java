package com.solrovia.android.moboplay.floatwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round gauge filled from the bottom to a level (0 to 100) whose surface moves as a wave. The
 * fill turns red past the warning level: above it for memory, below it for a battery.
 */
public class WaveView extends View {

	private static final int COLOR_NORMAL = 0xff6dc34f;
	private static final int COLOR_WARNING = 0xffe5412d;
	private static final int COLOR_BACKGROUND = 0xffe8e8e8;
	private static final long FRAME = 50;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path wave = new Path();
	private int level = 0;
	private int warnLevel = 101;
	private boolean warnAbove = true;
	private float phase = 0f;

	public WaveView(Context context) {
		super(context);
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The fill turns red above level (above true) or below it.
	 */
	public void setWarnLevel(int level, boolean above) {
		this.warnLevel = level;
		this.warnAbove = above;
		invalidate();
	}

	public void setLevel(int level) {
		this.level = Math.max(0, Math.min(100, level));
		invalidate();
	}

	public int getLevel() {
		return level;
	}

	private boolean isWarning() {
		return warnAbove ? level > warnLevel : level < warnLevel;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth();
		float h = getHeight();
		float r = Math.min(w, h) / 2f;
		float cx = w / 2f;
		float cy = h / 2f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(COLOR_BACKGROUND);
		canvas.drawCircle(cx, cy, r, paint);

		canvas.save();
		Path circle = new Path();
		circle.addCircle(cx, cy, r, Path.Direction.CW);
		canvas.clipPath(circle);
		float top = cy + r - 2 * r * level / 100f;
		float amplitude = level == 0 || level == 100 ? 0 : r / 12f;
		wave.reset();
		wave.moveTo(cx - r, cy + r);
		for (float x = cx - r; x <= cx + r; x += 4) {
			wave.lineTo(x, top + amplitude * (float) Math.sin((x - cx) / r * Math.PI * 2 + phase));
		}
		wave.lineTo(cx + r, cy + r);
		wave.close();
		paint.setColor(isWarning() ? COLOR_WARNING : COLOR_NORMAL);
		canvas.drawPath(wave, paint);
		canvas.restore();

		if (getVisibility() == View.VISIBLE && getWindowToken() != null) {
			phase += 0.3f;
			postInvalidateDelayed(FRAME);
		}
	}
}
