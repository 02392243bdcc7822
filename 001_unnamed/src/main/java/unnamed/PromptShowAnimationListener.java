/*
 * Makes the prompt view visible when its slide-in animation starts, so it appears only as the
 * slide begins. The end and repeat callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class PromptShowAnimationListener implements
		Animation.AnimationListener {
	
	final HomeRecommendFragment owner;
	
		PromptShowAnimationListener(HomeRecommendFragment paramHomeRecommendFragment) {
			owner = paramHomeRecommendFragment;
		}

		public final void onAnimationEnd(Animation animation) {
		}

		public final void onAnimationRepeat(Animation animation) {
		}

		public final void onAnimationStart(Animation animation) {
			owner.promptView.setVisibility(View.VISIBLE);
		}

}
