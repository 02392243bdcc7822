package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.List;

/**
 * Supplies the ranking list: fetches each page of the weekly popular list and binds each row as an
 * app item.
 */
final class RankingDataSource implements ItemProvider {
	final RankingFragment ranking;

	private RankingDataSource(RankingFragment paramRankingFragment) {
		this.ranking = paramRankingFragment;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates.
	 */
	RankingDataSource(RankingFragment paramRankingFragment, byte paramByte) {
		this(paramRankingFragment);
	}

	@Override
	public final View bindView(int paramInt, View paramView, ViewGroup paramViewGroup,
			Object paramObject) {
		ranking.loader.bindAppItem(this.ranking.context, paramView, (AppBaseInfo)paramObject, paramInt,
						  "FragmentRanking_" + this.ranking.rankingTag);
		return paramView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final List loadItems(int paramInt1, int paramInt2) {
		// The period is always "weekly" for the fragment's current rankType; both ints are passed
		// through unchanged.
		MutablePair localObjectObjectPair = (MutablePair) new ListPopularSoftRequest().request(
								this.ranking.rankingTag, "weekly", Integer.valueOf(paramInt1), Integer.valueOf(paramInt2));
		List localObject = null;
		// Returns null when there is no response or the status is not 200, so callers must handle
		// null.
		if (localObjectObjectPair != null) {
			boolean bool = ((Integer) localObjectObjectPair.first).intValue() == 200;
			localObject = null;
			if (bool) {
				localObject = (List) localObjectObjectPair.second;
			}
		}
		return localObject;
	}
}
