/*
 * Shows guys matching a query and lets the user pick several. The first query comes from the
 * arguments. loadData requests page 1 of SlaverListApi for searchValue. onLoaded either wraps the
 * returned list in GuyListAdapter or, on later loads, clears the selection and refills that same
 * list. GuyListAdapter and SearchGuyClickListener read the shared fields such as selectedGuys,
 * defaultFace, the face sizes and context, which are filled in onActivityCreated.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.List;

public final class SearchGuyFragment extends BaseFragment {
	private View rootView;
	private Button searchButton;
	int faceWidth;
	int faceSize;
	Button selectButton;
	Bitmap defaultFace;
	EditText searchInput;
	private List guyList;
	/**
	 * Final and only ever cleared in place, so GuyListAdapter and the click listener always see
	 * the same selection list.
	 */
	final List selectedGuys = new ArrayList();
	private ListView listView;
	BaseAdapter adapter;
	String searchValue;
	private View.OnClickListener clickListener = new SearchGuyClickListener(this);
	Context context;

	/**
	 * The query is stored in the arguments, so the framework keeps it if the fragment is
	 * recreated.
	 */
	public static SearchGuyFragment newInstance(String query) {
		SearchGuyFragment fragment = new SearchGuyFragment();
		Bundle args = new Bundle();
		args.putString("searchValue", query);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across view recreation and detached from its old parent before being
		// returned again.
		if (this.rootView == null) {
			this.rootView = inflater.inflate(R.layout.layout_guy_search_result, null);
			this.listView = ((ListView) this.rootView.findViewById(R.id.listview));
			this.selectButton = ((Button) this.rootView.findViewById(R.id.btn_select));
			this.searchButton = ((Button) this.rootView.findViewById(R.id.btn_search));
			this.searchInput = ((EditText) this.rootView.findViewById(R.id.edit_search));
			this.searchButton.setOnClickListener(this.clickListener);
			this.selectButton.setOnClickListener(this.clickListener);
		} else {
			((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
		}
		return this.rootView;
	}

	@Override
	protected final Object loadData() {
		super.loadData();
		MutablePair response = (MutablePair) new SlaverListApi().request(Integer.valueOf(1), this.searchValue);
		// A status other than 200 yields null, as does a null second value.
		return ((Integer) response.first).intValue() != 200 ? null
				: response.second == null ? null : response.second;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.searchValue = ((Fragment) this).getArguments().getString("searchValue");
	}

	@Override
	protected final void onLoaded(Object data) {
		super.onLoaded(data);
		// On the first load the adapter wraps guyList directly. Later loads keep that list object
		// and replace its contents, so the adapter does not need rebuilding.
		if (this.adapter == null) {
			this.guyList = ((List) data);
			this.adapter = new GuyListAdapter(this, this.guyList);
			this.listView.setAdapter(this.adapter);
			this.selectButton.setText(this.context.getString(R.string.select_count,
															 Integer.valueOf(this.selectedGuys.size())));
		} else {
			List results = (List) data;
			// The selection is cleared on each new search, which is why the count label is reset
			// to 0.
			this.selectedGuys.clear();
			this.guyList.clear();
			this.guyList.addAll(results);
			this.selectButton.setText(this.context.getString(R.string.select_count, Integer.valueOf(0)));
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.context = getActivity();
		this.defaultFace = BitmapFactory.decodeResource(this.context.getResources(),
														R.drawable.face);
		// Both icon dimensions are 56 dp converted to pixels by DensityUtil.
		this.faceWidth = DensityUtil.dpToPx(56);
		this.faceSize = DensityUtil.dpToPx(56);
	}
}
