/*
 * Animation listener that hides the ScreenshotView's progress bar when the animation ends; start
 * and repeat do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.elraria.nmarket.view.ScreenshotView;

public final class HideScreenshotListener implements Animation.AnimationListener {

	public HideScreenshotListener(final ScreenshotView screenshotView) {
		this.screenshotView = screenshotView;
	}

	@Override
    public final void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the bar also gives up its layout space.
		ScreenshotView.getProgressBar(screenshotView).setVisibility(View.GONE);
    }

	@Override
    public final void onAnimationRepeat(Animation animation) {

    }

	@Override
    public final void onAnimationStart(Animation animation) {

    }

	final ScreenshotView screenshotView;
}
