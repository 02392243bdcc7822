/*
 * Receives banner clicks from the ad pager and posts an AdClickRunnable for the clicked index to
 * the fragment's handler.
 */
package unnamed;

final class AdPageSelectedListener implements IndexCallback {
	
	final HomeRecommendFragment owner;
	
	AdPageSelectedListener(HomeRecommendFragment container) {
		owner = container;
	}

		public final void onIndexChanged(int index) {
			owner.handler.post(new AdClickRunnable(this, index));
		}

}
