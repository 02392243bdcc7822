/*
 * Makes the ScreenshotView's progress bar visible and fades it in with the fade_in animation,
 * loaded through the bar's own context. HideScreenshotListener hides the same bar.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elraria.nmarket.R;
import com.elraria.nmarket.view.ScreenshotView;

public final class ShowScreenshotRunnable implements Runnable {

	public ShowScreenshotRunnable(final ScreenshotView screenshotView) {
		this.screenshotView = screenshotView;
	}

	@Override
    public final void run() {
	    Animation progressAnimation = AnimationUtils.loadAnimation(
	            ScreenshotView.getProgressBar(screenshotView).getContext(), R.anim.fade_in);
        // Visibility is set before the animation starts, so the fade is drawn.
        ScreenshotView.getProgressBar(screenshotView).setVisibility(View.VISIBLE);
        ScreenshotView.getProgressBar(screenshotView).startAnimation(progressAnimation);
    }

	final ScreenshotView screenshotView;
}
