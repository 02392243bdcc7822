/*
 * Supplies pages of ranking items. loadItems fetches weekly popular entries for the fragment's
 * rankingTag at the given offset and count. bindView fills each row through the fragment's loader,
 * tagged "FragmentRanking_" plus the rankingTag.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.List;

final class RankingDataSource implements ItemProvider {
	final RankingFragment ranking;

	private RankingDataSource(RankingFragment fragment) {
		this.ranking = fragment;
	}

	RankingDataSource(RankingFragment fragment, byte unused) {
		this(fragment);
	}

	@Override
	public final View bindView(int position, View convertView, ViewGroup parent,
			Object item) {
		// The passed convertView is filled in place and returned, so the caller must supply a row
		// view.
		ranking.loader.bindAppItem(this.ranking.context, convertView, (AppBaseInfo)item, position,
						  "FragmentRanking_" + this.ranking.rankingTag);
		return convertView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final List loadItems(int offset, int count) {
		MutablePair response = (MutablePair) new ListPopularSoftRequest().request(
								this.ranking.rankingTag, "weekly", Integer.valueOf(offset), Integer.valueOf(count));
		// A null response or any status other than 200 yields null, not an empty list.
		List items = null;
		if (response != null) {
			boolean success = ((Integer) response.first).intValue() == 200;
			items = null;
			if (success) {
				items = (List) response.second;
			}
		}
		return items;
	}
}
