/*
 * Adapter that draws MainSearchFragment's static searchHistory, one row per entry with its name, a
 * short date from its timestamp and its result count; rows are inflated from
 * item_search_history_list only when no view is recycled.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elraria.nmarket.R;

final class SearchHistoryAdapter extends BaseAdapter {
	public SearchHistoryAdapter(MainSearchFragment fragment) {
		this.owner = fragment;
	}

	final MainSearchFragment owner;

	@Override
	public final int getCount() {
		return MainSearchFragment.searchHistory.size() != 0
				? MainSearchFragment.searchHistory.size()
				: 0;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null)
			convertView = owner.inflater.inflate(
					R.layout.item_search_history_list, parent, false);

		TextView searchKey = (TextView) convertView
				.findViewById(R.id.search_key);
		TextView searchDate = (TextView) convertView
				.findViewById(R.id.search_date);
		TextView searchCount = (TextView) convertView
				.findViewById(R.id.search_count);
		View imgHis = convertView.findViewById(R.id.img_his);

		// The icon is hidden first and shown only for positions inside the list, so a recycled row
		// never keeps a stale icon for an out-of-range position.
		imgHis.setVisibility(View.GONE);
		if (position < MainSearchFragment.searchHistory.size()) {
			imgHis.setVisibility(View.VISIBLE);
			searchKey.setText(MainSearchFragment.searchHistory
					.get(position).name);
			searchDate.setText(FormatUtils.formatDateShort(
					MainSearchFragment.searchHistory
							.get(position).timestamp,
					true));
			int total = MainSearchFragment.searchHistory
					.get(position).size;
			// String.format substitutes the entry's total into the result_num pattern.
			String text = String.format(
					owner.activity
							.getString(R.string.result_num),
					total);
			searchCount.setText(text);
		}
		return convertView;
	}
}
