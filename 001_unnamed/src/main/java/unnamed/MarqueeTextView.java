/*
 * Single-line, centred marquee text view that can play a ScaleSlideAnimation on itself. That
 * animation reads the pivot, translateX, state and the shared animOffsetY from this view on every
 * frame. state flips between 0 and 1 each time an animation starts. At the end the animation is
 * cleared and layout is requested, so the view is drawn untransformed again. Text and target
 * positions are only stored and returned here.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.TextView;

public final class MarqueeTextView extends TextView implements Animation.AnimationListener {

    public MarqueeTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(-16777216);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A TextView with marquee ellipsizing scrolls only while selected or focused.
        setSelected(true);
        state = 1;
    }

    public final int getTextPivotY() {
        return pivotY;
    }

    public final void runSlideAnimation() {
        Animation a = new ScaleSlideAnimation(this);
        a.setAnimationListener(this);
        startAnimation(a);
    }

    public final void setTargetX(int targetX) {
        this.targetX = targetX;
    }

    /**
     * Expects at least three entries: pivot x, pivot y, then the text size in dip units.
     */
    public final void setTextLayout(int[] tag) {
        pivotX = tag[0];
        pivotY = tag[1];
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, tag[2]);
    }

    public final int getTextPivotX() {
        return pivotX;
    }

    public final void setTargetY(int targetY) {
        this.targetY = targetY;
    }

    public final void setTextPosition(int[] xy) {
        textX = xy[0];
        textY = xy[1];
    }

    public final int getTargetX() {
        return targetX;
    }

    public final void setTranslateX(int translateX) {
        this.translateX = translateX;
    }

    public final int getTextX() {
        return textX;
    }

    public final int getTargetY() {
        return targetY;
    }

    public final int getTextY() {
        return textY;
    }

    public final int getState() {
        return state;
    }

    public final int getTranslateX() {
        return translateX;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        clearAnimation();
        invalidate();
        requestLayout();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    /**
     * Successive animations thus alternate between the two modes ScaleSlideAnimation tells apart;
     * a state other than 0 or 1 is left unchanged.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
        if (state == 0) {
            state = 1;
        } else if (1 == state) {
            state = 0;
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Shared by all instances; ScaleSlideAnimation moves the text up by animOffsetY over its run.
     */
    public static volatile int animOffsetY = 0;
    public static volatile int animOffsetX = 0;
    private int pivotY;
    private int pivotX;
    private int targetX;
    private int textX;
    private int targetY;
    private int textY;
    private int translateX;
    private int state;
}
