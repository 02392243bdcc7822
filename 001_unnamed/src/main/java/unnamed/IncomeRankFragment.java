/*
 * Shows users ranked by total income in a list, with a header row for the current user's own
 * entry. loadData fetches the first 20 entries through TopMoneyRankApi. onLoaded expects that
 * payload as a list: element 0 holds the user's own rank for the header, and element 1 holds the
 * rows handed to a PagingAdapter. The adapter then calls loadItems for further pages and bindView
 * for each row, which reuses a RankItemHolder kept in the row's tag. onCreate must run before the
 * others, since it sets the context, default face bitmap and icon size they use.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.PocketRank;

import java.util.List;

public final class IncomeRankFragment extends BaseFragment
		implements
			ItemProvider {
	private PagingAdapter rankAdapter;
	private View rootView;
	private ListView listView;
	private View headerView;
	private Context context;
	private Bitmap defaultFace;
	private int iconWidth;
	private int iconHeight;

	public static IncomeRankFragment newInstance() {
		return new IncomeRankFragment();
	}

	@Override
	public View bindView(int position, View view, ViewGroup container,
			Object sender) {
		PocketRank item = (PocketRank) sender;
		// Row views are recycled. The holder in the tag saves repeated findViewById calls, and a
		// fresh view without a tag gets one built once.
		RankItemHolder holder = (RankItemHolder) view.getTag();

		if (holder == null) {
			holder = new RankItemHolder(this);
			holder.topText = (TextView) view.findViewById(R.id.tv_top);
			holder.nameText = (TextView) view.findViewById(R.id.tv_username);
			holder.faceImage = (ImageView) view.findViewById(R.id.iv_face);
			holder.incomeText = (TextView) view.findViewById(R.id.tv_income);
			view.setTag(holder);
		}

		// Concatenating with an empty string hands setText a String; an int argument would be
		// taken as a string resource id.
		holder.topText.setText(item.top + "");
		holder.nameText.setText(item.userName);
		holder.incomeText.setText(item.totalMoney + "");
		ImageDisplayer.loadIcon(item.iconUrl, defaultFace, holder.faceImage,
				iconWidth, iconHeight);

		return view;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The root view is built once and kept. On later calls it is detached from its old parent
		// so the new container can add it without an already-has-parent error.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.layout_income_rank, null);
			listView = (ListView) rootView.findViewById(R.id.listview);
			headerView = LayoutInflater.from(getActivity()).inflate(
					R.layout.mg_section_income_rank, null);
			listView.addHeaderView(headerView);

		} else {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}

		return rootView;
	}

	@Override
	protected Object loadData() {
		super.loadData();

		TopMoneyRankApi api = new TopMoneyRankApi();
		// First page: offset 0, 20 items, the same page size given to the PagingAdapter in
		// onLoaded.
		MutablePair pair = (MutablePair) api.request(0, 20);

		// Only status 200 with a non-null payload counts as success; anything else yields null.
		if ((Integer) pair.first == 200 && pair.second != null) {
			return pair.second;
		}

		return null;
	}

	@Override
	public List loadItems(int offset, int size) {
		TopMoneyRankApi api = new TopMoneyRankApi();
		MutablePair pair = (MutablePair) api.request(offset, size);

		if ((Integer) pair.first == 200 && pair.second != null) {
			List listObj = (List) pair.second;

			// Same payload shape as in onLoaded: element 1 is a Pair whose second holds this
			// page's rows. A result with one element or fewer gives null.
			if (listObj.size() > 1) {
				return (List) ((Pair) listObj.get(1)).second;
			}
		}

		return null;
	}

	@Override
	protected void onLoaded(Object data) {
		super.onLoaded(data);
		List listObj = (List) data;

		// The adapter is created only when the list part is present, but the header code below
		// reads element 0 either way.
		if (listObj.size() > 1) {
			rankAdapter = new PagingAdapter(context, this,
					20, R.layout.item_pocket_rank);

			List list = (List) ((Pair) listObj.get(1)).second;

			rankAdapter.setItems(list);
			listView.setAdapter(rankAdapter);
		}

		// Element 0 holds the current user's own rank entry; only its first item is shown in the
		// header.
		List myRankArray = (List) ((Pair) listObj.get(0)).second;
		PocketRank myRank = (PocketRank) myRankArray.get(0);
		TextView tvTop = (TextView) headerView.findViewById(R.id.tv_top);
		TextView tvName = (TextView) headerView.findViewById(R.id.tv_username);
		TextView tvIncome = (TextView) headerView.findViewById(R.id.tv_income);
		ImageView ivFace = (ImageView) headerView.findViewById(R.id.iv_face);

		tvTop.setText(myRank.top + "");
		tvName.setText(myRank.userName);
		tvIncome.setText(myRank.totalMoney + "");
		ImageDisplayer.loadIcon(myRank.iconUrl, defaultFace, ivFace,
				iconWidth, iconHeight);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		Resources r = context.getResources();
		defaultFace = BitmapFactory.decodeResource(r, R.drawable.face);
		// 56 dp converted to pixels, used as the target size for every face icon load, both in
		// rows and in the header.
		iconWidth = DensityUtil.dpToPx(56);
		iconHeight = DensityUtil.dpToPx(56);
	}
}
