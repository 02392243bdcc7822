/*
 * Shows the about screen: it inflates R.layout.about once and reuses that view, fills
 * market_version from the package's versionName, and sends clicks on the feedback and follow
 * buttons to one shared AboutClickListener. The handler and activity fields are package-visible so
 * FollowSinaTask and its toast runnables can reach them from a pool thread. The follow group stays
 * visible only for a logged-in account whose platform is "cn.sina". Pausing ends the analytics
 * session named after this class.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

public final class AboutFragment extends Fragment {
	public static AboutFragment newInstance() {
		return new AboutFragment();
	}

	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that creates
	 * the fragment; FollowSinaTask posts its toasts here.
	 */
	Handler handler = new Handler();
	Context activity;

	private View.OnClickListener clickListener = new AboutClickListener(this);

	private View rootView;
	private TextView versionText;
	private Button followButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first inflated view is kept across view recreation; on later calls it is detached
		// from its old parent, because a view can have only one parent when it is returned again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.about, container, false);
		} else {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();


		Button feedbackBtn = (Button) rootView.findViewById(R.id.btn_feedback);
		followButton = (Button) rootView.findViewById(R.id.btn_follow_sian);

		versionText = (TextView) rootView.findViewById(R.id.market_version);
		PackageManager pm =activity.getPackageManager();
		String versionName = null;
		PackageInfo packageInfo = null;
		// A NameNotFoundException is swallowed and leaves packageInfo null, so the version text
		// keeps its layout default.
		try {
			packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		if (packageInfo != null) {
			versionName = packageInfo.versionName;
			versionText.setText(versionName);
		}

		followButton.setOnClickListener(clickListener);
		feedbackBtn.setOnClickListener(clickListener);

		ElrariaMarketApp app = (ElrariaMarketApp) getActivity().getApplication();
		// isLoggedIn is checked first, so getAccount is only read for a logged-in user.
		if (!app.isLoggedIn() || !"cn.sina".equals(app.getAccount().platform)) {
			rootView.findViewById(R.id.about_tosina_viewgroup).setVisibility(
					View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		FlurryEvents.endSessionWithSource(getActivity(), getClass().getSimpleName());
	}
}
