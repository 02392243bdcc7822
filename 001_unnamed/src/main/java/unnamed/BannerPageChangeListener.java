/*
 * Keeps the banner's indicator dots and caption in step with the selected ad page. Scroll
 * callbacks do nothing.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.elraria.nmarket.R;

final class BannerPageChangeListener implements
		ViewPager.OnPageChangeListener {
	
	final HomeRecommendFragment owner;
	
		BannerPageChangeListener(HomeRecommendFragment homeRecommendFragment) {
			owner = homeRecommendFragment;
		}

		public final void onPageScrollStateChanged(int state) {
		}

		public final void onPageSelected(int position) {
			// The selected dot gets the select icon at 0.8 alpha and the others the plain icon at
			// 0.5, the same styling onLoaded applies at start.
			for (int i = 0; i < owner.indicatorViews.length; i++) {
				if ( i == position ) {
					owner.indicatorViews[i]
							.setImageResource(R.drawable.banner_icon_select);
					HomeRecommendFragment.setViewAlpha(owner.indicatorViews[i], 0.8f);
				} else {
					owner.indicatorViews[i]
							.setImageResource(R.drawable.banner_icon);
					HomeRecommendFragment.setViewAlpha(owner.indicatorViews[i], 0.5f);
				}
			}
			// The caption shows the selected ad's summary, the same text each page's fallback view
			// uses.
			owner.adTitleView.setText(((BannerAd)owner.adItems.get(position)).summary);
		}

		public final void onPageScrolled(int position, float offset, int offsetPixels) {
		}

}
