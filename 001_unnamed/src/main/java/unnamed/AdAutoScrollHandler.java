/*
 * Moves the fragment's ad pager forward one page each time message 0x28 arrives. It then queues
 * the same message again 5 s later, so the pager keeps cycling until the message is removed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class AdAutoScrollHandler extends Handler {
	
	final HomeRecommendFragment owner;
	
	AdAutoScrollHandler(HomeRecommendFragment container) {
		owner = container;
	}


	@Override
	public final void handleMessage(Message msg) {
		switch ( msg.what ) {
			case 0x28: {
				int indexItem = owner.adViewPager.getCurrentItem();
				indexItem++;
				// With 3 ads, index 2 becomes 3, which equals getCount(), so the pager wraps to
				// page 0.
				if ( indexItem >= owner.adPagerAdapter.getCount() ) {
					indexItem = 0;
				}
				owner.adViewPager.setCurrentItem(indexItem);
				owner.handler.sendEmptyMessageDelayed(0x28, 5000L);
				break;
			}

			default:
				break;
		}
	}
}
