/*
 * Slides the prompt down by its own height over 500 ms, and PromptHideAnimationListener then hides
 * it. onLoaded posts this task 15 s after the slide-in starts.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class PromptShowRunnable implements Runnable {
	
	final HomeRecommendFragment owner;
	
		PromptShowRunnable(HomeRecommendFragment homeRecommendFragment) {
			owner = homeRecommendFragment;
		}

		public final void run() {
			Animation anim = new TranslateAnimation(0, 0, 0,
					owner.promptView.getHeight());
			anim.setDuration(500);
			anim.setAnimationListener(new PromptHideAnimationListener(owner));
			owner.promptView.startAnimation(anim);
		}
	}
