/*
 * Callback for one ad page. On done it shows the page's image view and loads the banner into it.
 * On cancel it hides the image and shows the text fallback view instead.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.application.ElrariaMarketApp;

final class AdImageLoadCallback implements IconDisplayCallback {

	final AdPagerAdapter owner;
	private final View view;
	private final AdImageViewHolder holder;
	private final int position;

	
	AdImageLoadCallback(AdPagerAdapter adPagerAdapter, View view,
			AdImageViewHolder holder, int position) {
		owner = adPagerAdapter;
		this.view = view;
		this.holder = holder;
		this.position = position;
	}

	/**
	 * Tags the page with SIKPACTIVITY's ordinal, then loads the ad's author field as the image
	 * source at 480 by 190.
	 */
	public final void onDone() {
		view.setTag(
				Integer.valueOf(AdDisplayType.SIKPACTIVITY.ordinal()));
		holder.imageView.setVisibility(View.VISIBLE);
		ImageDisplayer.loadImage(((BannerAd)owner.adItems.get(position)).author, null,
				ElrariaMarketApp
						.getInstance().getImageLoader(), holder.imageView,
				480, 190, 0, false);
	}

	/**
	 * Tags the page with SHOWSCREEN's ordinal, so the page tag records which outcome happened.
	 */
	public final void onCancel() {
		holder.clickView.setVisibility(View.VISIBLE);
		holder.imageView.setVisibility(View.GONE);
		view.setTag(
				Integer.valueOf(AdDisplayType.SHOWSCREEN.ordinal()));
	}
}
