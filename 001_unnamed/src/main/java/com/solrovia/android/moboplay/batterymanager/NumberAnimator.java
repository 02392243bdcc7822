package com.solrovia.android.moboplay.batterymanager;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Counts a number shown in a view from one value to another; a new count on the same view
 * replaces the running one.
 */
public final class NumberAnimator {

	/**
	 * Gets each value of the count.
	 */
	public interface Callback {
		void onChange(int value);
	}

	private static final Map<View, ValueAnimator> running = new WeakHashMap<View, ValueAnimator>();

	private NumberAnimator() {
	}

	public static void animate(View view, int from, int to, long duration, final Callback callback) {
		ValueAnimator old = running.remove(view);
		if (old != null) {
			old.cancel();
		}
		ValueAnimator animator = ValueAnimator.ofInt(from, to);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				callback.onChange((Integer) animation.getAnimatedValue());
			}
		});
		running.put(view, animator);
		animator.start();
	}
}
