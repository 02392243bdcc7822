/*
 * Click handler for the suggestion list: it reads the clicked string from matchList's adapter,
 * logs a Search_Recomend_Event with it and its position, then starts a search for it.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/***
 * 搜索自动完成列表的事件监听器
 *
 */
final class RecommendItemClickListener implements AdapterView.OnItemClickListener {
	RecommendItemClickListener(MainSearchFragment fragment) {
		this.owner = fragment;
	}

	private final MainSearchFragment owner;

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int pos,
			long id) {
		FlurryEvents.logEvent(
				"Search_Recomend_Event",
				FlurryEvents.positionParams(
						(String) owner.matchList.getAdapter().getItem(
								pos), pos));
		MainSearchFragment.startSearch(
				owner,
				(String) owner.matchList.getAdapter().getItem(pos));
	}
}
