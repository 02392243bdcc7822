/*
 * On a click on the prompt, removes queued messages with code 0x3A98, hides the prompt and opens
 * MoreSelectActivity with 8.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.activity.MoreSelectActivity;

final class PromptCloseListener implements
		View.OnClickListener {
	
	final HomeRecommendFragment owner;
	
	PromptCloseListener(HomeRecommendFragment manager) {
		owner = manager;
	}

		public final void onClick(View v) {
			owner.handler.removeMessages(0x3A98);
			owner.promptView.setVisibility(View.GONE);
			MoreSelectActivity.start(owner.context, 8);
		}

}
