/*
 * Two-tab pager whose pages are RankingFragment instances for "game" and "soft", titled by
 * matching string resources; any other index yields null.
 */
package unnamed;

import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;

public class GameSoftTabFragment extends PagerFragment {

	@Override
	public final Fragment createPage(int index) {
		switch (index) {
			case 0 :
				return RankingFragment.newInstance("game");
			case 1 :
				return RankingFragment.newInstance("soft");
			default :
				return null;
		}
	}

	@Override
	protected final int[] getTitleIds() {
		return new int[]{R.string.game, R.string.soft};
	}
}
