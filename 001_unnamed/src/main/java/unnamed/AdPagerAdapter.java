/*
 * Page adapter for the banner ads. Each page view is inflated once and its child views are cached
 * in a holder tag. The ad's summary is then set as the fallback text, and the image load is
 * dispatched through an AdImageLoadCallback.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;

import java.util.List;

public final class AdPagerAdapter extends LazyPagerAdapter {

	final HomeRecommendFragment owner;
	
	/**
	 * The same list object the fragment passes in as its adItems, so getCount follows that list's
	 * size.
	 */
	List adItems;
	private LayoutInflater inflater;

	public AdPagerAdapter(HomeRecommendFragment container, List items) {
		owner = container;
		adItems = items;
		inflater = LayoutInflater.from(container.context);
	}

	public final int getCount() {
		return adItems.size();
	}

	public final View createView(int position, View reuseView) {
		if ( reuseView == null ) {
			reuseView = inflater.inflate(R.layout.item_ad_img, null);
		}
		// The holder is stored under the key R.id.img_ad so it does not clash with the plain tag
		// that AdImageLoadCallback sets on the same view.
		AdImageViewHolder holder = (AdImageViewHolder)reuseView.getTag(R.id.img_ad);
		if ( holder == null ) {
			holder = new AdImageViewHolder();
			holder.imageView = (ImageView)reuseView
					.findViewById(R.id.img_ad);
			holder.clickView = reuseView.findViewById(R.id.click_show);
			reuseView.setTag(R.id.img_ad, holder);
		}
		((TextView)holder.clickView.findViewById(R.id.app_name))
				.setText(((BannerAd)adItems.get(position)).summary);
		// The callback gets this page's view, holder and position, so either outcome updates only
		// this page.
		ShareHelper.dispatchByCondition(new AdImageLoadCallback(this, reuseView, holder, position));
		return reuseView;
	}
}
