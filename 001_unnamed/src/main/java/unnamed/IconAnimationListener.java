/*
 * Returns one ScanFragment icon to half opacity when its pulse animation ends. This undoes the
 * full opacity ScanHandler sets before starting the pulse; start and repeat events do nothing.
 */
package unnamed;

import android.view.animation.Animation;

final class IconAnimationListener implements Animation.AnimationListener {

    final ScanFragment fragment;
    /**
     * Position of the icon in fragment.iconViews, fixed when ScanHandler starts that icon's
     * animation.
     */
    private final int iconIndex;

    IconAnimationListener(ScanFragment scanfragment, int i) {
        fragment = scanfragment;
        iconIndex = i;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.iconViews[iconIndex].setAlpha(0.5F);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

}
