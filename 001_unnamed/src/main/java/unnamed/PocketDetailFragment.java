/*
 * Pages through records from MyMoneyDetailApi. loadData fetches the first 20 records. onLoaded
 * then either shows them in a PagingAdapter or, when loading failed, shows the empty view with a
 * back button. The adapter gets this fragment as its ItemProvider: loadItems fetches further pages
 * and bindView fills each row.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;

import java.util.List;

public final class PocketDetailFragment extends BaseFragment implements
		ItemProvider {
	private PagingAdapter adapter;

	private View rootView;

	private static MutablePair fetchDetails(final int i, final int j) {
		return (MutablePair) new MyMoneyDetailApi().request(i, j);
	}

	public static PocketDetailFragment newInstance() {
		return new PocketDetailFragment();
	}

	@Override
	public final View bindView(final int i, final View convertView,
			final ViewGroup parent, final Object obj) {
		// Rows reuse a DetailViewHolder stored in the tag; a view without one has its text views
		// looked up once.
		final StatSample statSample = (StatSample) obj;
		DetailViewHolder detailViewHolder = (DetailViewHolder) convertView
				.getTag();
		if (detailViewHolder == null) {
			detailViewHolder = new DetailViewHolder(this);
			detailViewHolder.benefitChange = (TextView) convertView
					.findViewById(R.id.benefit_change);
			detailViewHolder.benefit = (TextView) convertView
					.findViewById(R.id.benefit);
			detailViewHolder.changeDate = (TextView) convertView
					.findViewById(R.id.change_date);
			convertView.setTag(detailViewHolder);
		}
		// A count of 2 marks income, so a ratio of 15 shows "+15" in the pocket_share_market
		// color; any other count shows "-15" as a payment.
		boolean isIncome = statSample.count == 2;

		detailViewHolder.benefitChange.setText(isIncome ? R.string.pocket_income
				: R.string.pocket_pay);
		detailViewHolder.benefit.setText(new StringBuilder().append(
				isIncome ? "+" : "-").append(statSample.ratio).toString());
		detailViewHolder.benefit.setTextColor(getResources().getColor(
				isIncome ? R.color.pocket_share_market
						: R.color.pocket_detail_highlight));

		// total is in seconds and is scaled to milliseconds for formatting.
		detailViewHolder.changeDate.setText(FormatUtils.formatDateShort(
				statSample.total * 1000L, false));
		// Clears any click listener left on a reused row.
		convertView.setOnClickListener(null);
		return convertView;
	}

	@Override
	public final View onCreateView(final LayoutInflater layoutInflater,
			final ViewGroup viewGroup, final Bundle bundle) {
		if (rootView == null) {
			rootView = layoutInflater.inflate(R.layout.pocket_detail, null);
		} else {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	@Override
	protected final Object loadData() {
		final MutablePair statSamples = fetchDetails(0, 20);
		// Only status 200 marks the data as loaded; any other status returns null, which onLoaded
		// shows as the empty state.
		if (((Integer) statSamples.first).intValue() == 200) {
			loaded = true;
			return statSamples.second;
		}
		return null;
	}

	@Override
	public final List loadItems(int pageNumber, int pageSize) {
		final MutablePair objectsPair = fetchDetails(pageNumber,
				pageSize);
		// A failed page returns null instead of a list.
		if (((Integer) objectsPair.first).intValue() == 200) {
			return (List) objectsPair.second;
		}
		return null;
	}

	@Override
	protected final void onLoaded(final Object obj) {
		super.onLoaded(obj);
		FragmentActivity fragmentActivity = getActivity();
		View emptyView = this.rootView.findViewById(R.id.empty);

		// The empty view is shown when data is missing or when the fragment has no activity.
		if (obj != null && fragmentActivity != null) {
			emptyView.setVisibility(View.GONE);
			final ListView listView = (ListView) rootView
					.findViewById(R.id.content_listview);
			// Page size 20 matches the first fetch in loadData.
			adapter = new PagingAdapter(fragmentActivity, this, 20,
					R.layout.pocket_detail_item);
			adapter.setItems((List) obj);
			listView.setAdapter(adapter);
			return;
		}
		emptyView.setVisibility(View.VISIBLE);
		((Button) emptyView.findViewById(R.id.back_btn))
				.setOnClickListener(new DetailBackClickListener(this));
	}
}
