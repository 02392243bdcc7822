/*
 * Decelerating 800 ms animation that scales and slides its MarqueeTextView, reading the view's
 * state and offsets on each frame. Duration and interpolator are set in initialize.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public final class ScaleSlideAnimation extends Animation {

    private MarqueeTextView owner;
    private final int duration = 800;

    public ScaleSlideAnimation(MarqueeTextView marqueeTextView) {
        owner = marqueeTextView;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        float scale = 1.0f;
        if (owner.getState() == 0) {
            scale = 1.0f - 0 * interpolatedTime;
        } else if (1 == owner.getState()) {
            // In state 1 the scale falls linearly in interpolated time from 1.0 to 0.3; for
            // example, at time 0.5 it is 0.65. State 0 keeps it at 1.0.
            scale = (float)(1.0 - 0.7 * interpolatedTime);
        }
        matrix.setScale(scale, scale, owner.getTextPivotX() / 2, owner.getTextPivotY() / 2);
        // The scale pivots at half the stored pivot values. The shift grows to translateX to the
        // right and animOffsetY upward.
        matrix.postTranslate(owner.getTranslateX() * interpolatedTime, -MarqueeTextView.animOffsetY * interpolatedTime);
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        setDuration(duration);
        setInterpolator(new DecelerateInterpolator());
    }
}
