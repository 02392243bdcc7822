/*
 * Three-tab home pager that builds each page fragment by index, opens on index 1 and pairs every
 * tab switch with analytics sessions tagged "home_" plus the page index.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;

public class HomeTabsFragment extends PagerFragment {
	@Override
	protected final int getDefaultPage() {
		// Index 1 is the HomeRecommendFragment page in createPage.
		return 1;
	}

	@Override
	public final Fragment createPage(int index) {
		switch (index) {
			case 0 :
				return new ExcellentGamesFragment();
			case 1 :
				return new HomeRecommendFragment();
			case 2 :
				BaseFragment fm = new HomeNecessaryFragment();
				fm.setArguments(new Bundle());
				return fm;
			default :
				return null;
		}
	}

	/**
	 * Builds the analytics and page tag, e.g. page 2 gives "home_2".
	 */
	private static String homeTag(int page) {
		return "home_" + page;
	}

	/**
	 * Tag for currentPage, built the same way as the analytics tags.
	 */
	public final String currentTag() {
		return homeTag(currentPage);
	}

	@Override
	protected final void onTabChanged(int oldPage, int newPage) {
		super.onTabChanged(oldPage, newPage);

		// Analytics Session for nav
		if (oldPage != -1)
			FlurryEvents.endSessionWithSource(getActivity(), homeTag(oldPage));
		// The old page's session is ended before the new one starts, so two home sessions never
		// overlap here; an oldPage of -1 only starts one.
		FlurryEvents.startSessionWithSource(getActivity(), homeTag(newPage));
	}

	@Override
	protected final int[] getTitleIds() {
		return new int[]{R.string.online, R.string.recommend, R.string.installed_necessary,};
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
