/*
 * Loads one category tile's image at the tile's size when dispatched as done. When cancelled, it
 * hides the tile's image view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

final class AdImageLoadCallbackSimple implements IconDisplayCallback {

	final HomeRecommendFragment owner;
	private String url;
	private ImageView imageView;
	/**
	 * Target size handed to the loader; bindCategoryView passes the fragment's adWidth and
	 * adHeight.
	 */
	private int width, height;

	AdImageLoadCallbackSimple(HomeRecommendFragment homeRecommendFragment, String img,
			ImageView imageView, int adW, int adH) {
		owner = homeRecommendFragment;
		url = img;
		this.imageView = imageView;
		width = adW;
		height = adH;
	}

	public final void onDone() {
		ImageDisplayer.loadImage(url, null, owner.imageLoader, imageView, width, height,
				0, false);
	}

	public final void onCancel() {
		imageView.setVisibility(View.GONE);
	}
}
