package com.solrovia.android.moboplay.batterymanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * The shade over the battery while the save mode is off: a grey disc that folds away round its
 * edge (animateHide) or unfolds back (animateShow); the end callback runs after either.
 */
public class ArcDisplayView extends View {

	private static final long DURATION = 800;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float sweep = 360f;
	private Runnable endCallback;
	private ValueAnimator currentAnimator;

	public ArcDisplayView(Context context) {
		super(context);
		init();
	}

	public ArcDisplayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setColor(0x99555555);
		paint.setStyle(Paint.Style.FILL);
	}

	public void setAnimationEndCallback(Runnable callback) {
		this.endCallback = callback;
	}

	public void animateHide() {
		animateSweep(sweep, 0f, View.GONE);
	}

	public void animateShow() {
		setVisibility(View.VISIBLE);
		animateSweep(sweep, 360f, View.VISIBLE);
	}

	private void animateSweep(float from, float to, final int endVisibility) {
		if (currentAnimator != null) {
			currentAnimator.removeAllListeners();
			currentAnimator.cancel();
		}
		ValueAnimator animator = ValueAnimator.ofFloat(from, to);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				sweep = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				setVisibility(endVisibility);
				if (endCallback != null) {
					endCallback.run();
				}
			}
		});
		currentAnimator = animator;
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		oval.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		canvas.drawArc(oval, -90f, sweep, true, paint);
	}
}
