/*
 * Hides the prompt view when its slide-out animation ends. A plain Animation does not keep its
 * final translation, so without this the view would snap back into place.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class PromptHideAnimationListener implements
		Animation.AnimationListener {
	
	final HomeRecommendFragment owner;
	
		PromptHideAnimationListener(HomeRecommendFragment manager) {
			owner = manager;
		}

		public final void onAnimationEnd(Animation animation) {
			owner.promptView.setVisibility(View.GONE);
		}

		public final void onAnimationRepeat(Animation animation) {
		}

		public final void onAnimationStart(Animation aniavton) {
		}

}
