/*
 * Animates two filled circles that slide back and forth along the view's vertical middle, each
 * growing while it moves one way and shrinking while it moves back. onMeasure derives the radius
 * limits from the measured height and places the second circle against the right edge. onDraw
 * paints both circles, advances each by a fixed step, picks the alpha for the next frame and then
 * requests another frame. The animation therefore keeps running for as long as the view is drawn.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.elraria.nmarket.R;

public class CircleRollingView extends View {

	private Context context;
	private Paint firstPaint;
	private Paint secondPaint;

	private int width;
	private int height;

	/**
	 * The first circle starts at the left edge with radius 0, so it grows from nothing on the
	 * first pass.
	 */
	private int circleX = 0;
	private int step = 2;

	private int minRadius = 0;
	private int maxRadius = 0;

	private float radius = 0;
	private float radiusStep = 0.21f;
	private int phase = 1; // 1 = expand, 2 = contract

	private int circle2X = 0;
	private int step2 = 2;

	private float radius2 = 0;
	private float radiusStep2 = 0.21f;
	private int phase2 = 1; // 1 = contract, 2 = expand

	public CircleRollingView(Context context) {
		super(context);
		this.context = context;
		initPaints();
	}

	public CircleRollingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaints();
	}

	public CircleRollingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initPaints();
	}

	private void initPaints() {
		firstPaint = new Paint();
		firstPaint.setColor(context.getResources().getColor(R.color.guide_green_color));
		firstPaint.setStrokeWidth(5);
		firstPaint.setAntiAlias(true);

		secondPaint = new Paint();
		secondPaint.setColor(context.getResources().getColor(R.color.guide_green_color));
		secondPaint.setStrokeWidth(5);
		secondPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawCircle(circleX, height / 2, radius, firstPaint);

		if (phase == 1) {
			// The first circle moves right until its right edge reaches the width; for example,
			// with width 300 and radius 50 it turns once circleX is 250 or more.
			if ((circleX + radius) < width) {
				circleX += step;
				if (circleX > width) {
					circleX = width;
				}
				radius += radiusStep;
				if (radius > maxRadius) {
					radius = maxRadius;
				}
			} else {
				phase = 2;
			}
		} else {
			// On the way back, the circle moves left until its left edge reaches 0, and the radius
			// stops shrinking at minRadius.
			if ((circleX - radius) > 0) {
				circleX -= step;
				radius -= radiusStep;
				if (radius < minRadius) {
					radius = minRadius;
				}
			} else {
				phase = 1;
			}
		}

		// the first circle fades with its radius while it travels back
		if(phase == 1){
			firstPaint.setAlpha(255);			
		}
		else{
			// Alpha follows the integer radius: in a 40 px tall view the radius stays between 10
			// and 20, giving alpha 130 to 230.
			int alpha = (int)(radius) * 10 + 30;
			
			firstPaint.setAlpha(alpha);
		}

		canvas.drawCircle(circle2X, height / 2, radius2, secondPaint);
		if (phase2 == 1) {
			if ((circle2X - radius2) > 0) {
				circle2X -= step2;
				radius2 -= radiusStep2;
				if (radius2 < minRadius) {
					radius2 = minRadius;
				}
			} else {
				phase2 = 2;
			}
		} else {
			if ((circle2X + radius2) < width) {
				circle2X += step2;
				if (circle2X > width) {
					circle2X = width;
				}
				radius2 += radiusStep2;
				if (radius2 > maxRadius) {
					radius2 = maxRadius;
				}
			} else {
				phase2 = 1;
			}
		}

		// the second circle is opaque while the first one fades
		if(phase == 2){
			secondPaint.setAlpha(255);			
		}
		else{
			int alpha = (int)(radius2) * 10 + 30;
			secondPaint.setAlpha(alpha);
		}

		// On API 16 and later the next frame is timed with the display's animation frame; older
		// versions fall back to postInvalidate.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			postInvalidateOnAnimation();
		} else {
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec sizes are taken as given whatever the measure mode, and they drive every
		// position and radius limit.
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		// For a height of 40 the radius runs from 10 to 20.
		maxRadius = height / 2;
		minRadius = height / 4;

		// Each measure pass resets the second circle to full size touching the right edge; for
		// example, width 300 and height 40 give radius 20 at x 280.
		radius2 = maxRadius;
		circle2X = (int) (width - radius2);

		setMeasuredDimension(width, height);
	}
}
