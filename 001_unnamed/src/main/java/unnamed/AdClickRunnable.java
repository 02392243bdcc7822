/*
 * Opens the screen that matches a clicked banner ad, then logs an analytics event for the click.
 * The screen is chosen by the ad's title field. The ad is read at the stored index from the
 * fragment's adItems, reached through the listener's owner.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.URLUtil;

import com.elraria.nmarket.activity.ActionDetailActivity;
import com.elraria.nmarket.activity.DetailActivity;
import com.elraria.nmarket.activity.SpecialListActivity;
import com.elraria.nmarket.activity.WebActivity;

final class AdClickRunnable implements Runnable {
	
	final AdPageSelectedListener owner;
	private final int index;
	
	AdClickRunnable(AdPageSelectedListener listener, int indexItem) {
		owner = listener;
		index = indexItem;
	}

		public final void run() {
			// For a "soft" ad, the ad's position goes in as aid, and download_type carries the
			// list index of the ad.
			if ( "soft".equals(((BannerAd)owner.owner.adItems.get(index)).title) ) {
				Bundle bundle = new Bundle();
				bundle.putInt("aid",
						((BannerAd)owner.owner.adItems.get(index)).position);
				bundle.putInt("download_type", index);
				DetailActivity.start(owner.owner.context, bundle);
			} else if ( "special".equals(((BannerAd)owner.owner.adItems.get(index)).title) ) {
				Bundle bundle = new Bundle();
				bundle.putInt("cate_gory",
						((BannerAd)owner.owner.adItems.get(index)).position);
				SpecialListActivity.start(owner.owner.context, bundle);
			} else if ( "activity".equals(((BannerAd)owner.owner.adItems.get(index)).title) ) {
				Intent intent = ActionDetailActivity.createIntent(owner.owner.context,
						((BannerAd)owner.owner.adItems.get(index)).position,
						((BannerAd)owner.owner.adItems.get(index)).type);
				owner.owner.startActivity(intent);
			} else if ( "link".equals(((BannerAd)owner.owner.adItems.get(index)).title)
					&& URLUtil
							.isNetworkUrl(((BannerAd)owner.owner.adItems.get(index)).url) ) {
				// This branch runs only for a "link" ad whose url URLUtil.isNetworkUrl accepts as
				// http or https. A title that matches none of the four branches opens nothing.
				WebActivity.start(owner.owner.context,
						((BannerAd)owner.owner.adItems.get(index)).url,
						((BannerAd)owner.owner.adItems.get(index)).summary, -1);
			}

			// The event is logged for every click, including clicks that opened no screen.
			FlurryEvents.logEvent("Home_Recommend_Ad_Event",
					FlurryEvents.advertisementParams((BannerAd)owner.owner.adItems.get(index),index));
		}

}
