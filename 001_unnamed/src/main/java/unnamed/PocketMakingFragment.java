/*
 * Resolves a market from the code passed in its arguments. loadData sends the code through
 * PocketMarketRequest and returns the body only for status 200 with a non-null body. onLoaded
 * hands that PocketMarketInfo back as the result_market extra with RESULT_OK and finishes the
 * activity. The layout is inflated once and has no listeners.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.PocketActivity;
import com.elraria.nmarket.entity.PocketMarketInfo;

public final class PocketMakingFragment extends BaseFragment {
	private Activity activity;
	private View rootView;
	/**
	 * Set from the "code" argument in onCreate; loadData sends it as the request value.
	 */
	private String code;

	public static PocketMakingFragment newInstance(String c) {
		PocketMakingFragment myfragment = new PocketMakingFragment();
		Bundle args = new Bundle();
		// Read back in onCreate, so instances must come from this factory.
		args.putString("code", c);
		myfragment.setArguments(args);
		return myfragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.layout_pocket_making, null);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	protected Object loadData() {
		PocketMarketRequest rerequest = new PocketMarketRequest();
		MutablePair response = (MutablePair) rerequest.request(code);
		if (((Integer) response.first).intValue() == 200 && response.second != null) {
			return response.second;
		}
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		code = getArguments().getString("code");
	}

	@Override
	protected void onLoaded(Object result) {

		Activity host = getActivity();
		// When detached, no result is set and the activity is not finished.
		if (host != null) {
			PocketMarketInfo market = (PocketMarketInfo) result;
			// The component's context is the activity saved in onActivityCreated, while the result
			// goes to the current host.
			Intent intent = new Intent(activity, PocketActivity.class);
			intent.putExtra("result_market", market);
			host.setResult(Activity.RESULT_OK, intent);
			host.finish();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
