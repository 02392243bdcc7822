/*
 * Shows the user's earnings dashboard: current balance, yesterday's and monthly income, installed
 * market count, next bill date and friend count, plus buttons for withdrawal, details, invites,
 * help, tasks, ranking and tip dialogs. loadData sends three requests in one call and stores the
 * money stats, market info and bank card from positions 0, 1 and 2 of the reply; onLoaded then
 * fills the text views from the stats. Without a market URL the screen closes and opens the
 * account home instead. A two-step mask overlay highlights the withdraw and get-money buttons
 * until the step past the last one records it in PrefKeys. The ready flag holds back visibility
 * changes until the activity is created.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.AccountBankcardActivity;
import com.elraria.nmarket.activity.AccountHomeActivity;
import com.elraria.nmarket.activity.MainActivity;
import com.elraria.nmarket.activity.MainActivity.MainTabPagerEnum;
import com.elraria.nmarket.activity.ElrariaLogonActivity;
import com.elraria.nmarket.activity.PocketActivity;
import com.elraria.nmarket.activity.PocketSubActivity;
import com.elraria.nmarket.activity.WebActivity;
import com.elraria.nmarket.activity.WebActivity.Button_On_Bottom_Type;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.BankcardInfo;
import com.elraria.nmarket.entity.PocketMarketInfo;

import java.text.DecimalFormat;
import java.util.List;

public final class PocketHomeFragment extends MaskFragment
		implements
			TouchListener,
			View.OnClickListener {

	private TextView benefitNowText;
	private View withdrawButton;
	private TextView yesterdayBenefitText;
	private TextView installedMarketCountText;
	private TextView monthBenefitText;
	private TextView totalBenefitText;
	private TextView nextBillDateText;
	private TextView friendCountText;
	private View benefitDetailButton;
	private View rootView;
	private View helpButton;
	private View inviteFriendsButton;
	private View shortcutButton;
	private View getMoneyTaskButton;
	private View marketCountButton;
	private View getMoneyDoubleButton;
	private View getMoneyButton;
	private View mgIncomeButton;
	private View mgAccumulatedIncomeButton;
	private View mgNextDateButton;
	private View incomeRankButton;
	/**
	 * Money figures from position 0 of the loadData reply; onClick does nothing while this is
	 * null.
	 */
	private StatSummary stats;
	/**
	 * Bank card from position 2 of the reply; when it is null, a withdrawal opens the card list
	 * instead of showing the success toast.
	 */
	private BankcardInfo bankcard;
	private TextView unreadMsgCountText;
	/**
	 * Set at the end of onActivityCreated and cleared when loadData closes the screen; gates
	 * setUserVisibleHint.
	 */
	private boolean ready;
	/**
	 * Package-private so ShareMarketClickListener can read the market URL at click time.
	 */
	PocketMarketInfo marketInfo;

	public static PocketHomeFragment newInstance() {
		return new PocketHomeFragment();
	}

	@Override
	protected int getMaskCount() {
		// Two mask steps: position 0 highlights the withdraw button and position 1 the get-money
		// button.
		return 2;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Built once and kept; on recreation the view is detached from its old parent before it is
		// returned.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.pocket_home, null);
			benefitNowText = (TextView) rootView
					.findViewById(R.id.my_benefit_now);
			withdrawButton = rootView.findViewById(R.id.withdraw);
			yesterdayBenefitText = (TextView) rootView
					.findViewById(R.id.yestoday_benefit);
			installedMarketCountText = (TextView) rootView
					.findViewById(R.id.installed_my_market_count);
			monthBenefitText = (TextView) rootView
					.findViewById(R.id.month_benefit);
			totalBenefitText = (TextView) rootView
					.findViewById(R.id.total_benefit);
			nextBillDateText = (TextView) rootView
					.findViewById(R.id.next_bill_date);
			benefitDetailButton = (TextView) rootView
					.findViewById(R.id.benefit_detail);
			friendCountText = (TextView) rootView
					.findViewById(R.id.tv_friend_count);
			helpButton = rootView.findViewById(R.id.help);
			shortcutButton = rootView.findViewById(R.id.shortcut);
			getMoneyButton = rootView.findViewById(R.id.btn_getmoney);
			inviteFriendsButton = rootView.findViewById(R.id.invite_friends);
			getMoneyDoubleButton = rootView.findViewById(R.id.getmoney_double);
			getMoneyTaskButton = rootView.findViewById(R.id.getmoney_task);
			incomeRankButton = rootView.findViewById(R.id.income_rank);
			marketCountButton = rootView.findViewById(R.id.mg_count);
			mgIncomeButton = rootView.findViewById(R.id.mg_income);
			mgAccumulatedIncomeButton = rootView
					.findViewById(R.id.mg_accumulated_income);
			mgNextDateButton = rootView.findViewById(R.id.mg_next_date);
			unreadMsgCountText = (TextView) rootView
					.findViewById(R.id.unread_msg_count);

			shortcutButton.setOnClickListener(this);
			withdrawButton.setOnClickListener(this);
			benefitDetailButton.setOnClickListener(this);
			getMoneyButton.setOnClickListener(this);
			helpButton.setOnClickListener(this);
			inviteFriendsButton.setOnClickListener(this);
			getMoneyDoubleButton.setOnClickListener(this);
			getMoneyTaskButton.setOnClickListener(this);
			incomeRankButton.setOnClickListener(this);
			marketCountButton.setOnClickListener(this);
			mgIncomeButton.setOnClickListener(this);
			mgAccumulatedIncomeButton.setOnClickListener(this);
			mgNextDateButton.setOnClickListener(this);
		} else {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}

		return rootView;
	}

	@Override
	protected Object loadData() {
		super.loadData();

		MyMoneyRequest myMoneyRequest = new MyMoneyRequest();
		MyMarketInfoApi myMarketRequest = new MyMarketInfoApi();
		BankInfoRequest bankInfoRequest = new BankInfoRequest();

		// The three requests are sent together, and the results are read back below by position: 0
		// money stats, 1 market info, 2 bank card.
		MutablePair pairPocketHome = myMoneyRequest.send(myMoneyRequest
				.withParams(null), myMarketRequest.withParams(null),
				bankInfoRequest.withParams(null));

		// Status 100 is accepted here alongside 200.
		if (pairPocketHome != null
				&& ((Integer) pairPocketHome.first == 200 || (Integer) pairPocketHome.first == 100)
				&& pairPocketHome.second != null) {

			marketInfo = (PocketMarketInfo) ((MutablePair) ((List) pairPocketHome.second)
					.get(1)).second;
			stats = (StatSummary) ((MutablePair) ((List) pairPocketHome.second)
					.get(0)).second;
			bankcard = (BankcardInfo) ((MutablePair) ((List) pairPocketHome.second)
					.get(2)).second;
			// A market with a URL marks the data loaded. Without one, the user is sent to the
			// account home, shown the not-opened toast, and this screen is finished.
			if (marketInfo != null
					&& !TextUtils.isEmpty(marketInfo.url)) {
				loaded = true;
			} else {
				if (getActivity() != null) {
					AccountHomeActivity.startAccountHome(getActivity());

					if (getHandler() != null) {
						// The toast is posted through the handler rather than shown directly, and
						// it is skipped when no handler is available.
						getHandler().post(new PocketUnopenToastTask(this));
					}

					// Cleared before finishing, so later setUserVisibleHint calls are not passed
					// on.
					ready = false;
					getActivity().finish();
				}
			}

		}
		// Results live in fields, so the returned value is always null and onLoaded does not read
		// it.
		return null;
	}

	@Override
	protected void showMaskAt(int position) {

		// Image positions are in dp: half the screen width minus 100. For example, 1080 px at
		// density 3 gives 540 px, which is 180 dp, so the left edge is 80.
		int marketImageLeft = DensityUtil.pxToDp(DensityUtil.getScreenWidth()
				/ 2)
				- 100;
		// Screen height in dp minus 190, which places the share image near the bottom.
		int marketImageTop = DensityUtil.pxToDp(DensityUtil.getScreenHeight())
				- 190;

		int withDrawImageLeft = DensityUtil
				.pxToDp(DensityUtil.getScreenWidth() / 2) - 100;
		int withdrawImgTop = 180;

		// 40 dp in pixels; each button rectangle below is shifted down by this offset before it is
		// cut out of the mask.
		int actionbarHeight = DensityUtil.dpToPx(40);

		Path pathTransparent = new Path();

		switch (position) {
			case 0 :
				setMaskImage(R.drawable.pocket_mask_withdraw, withDrawImageLeft,
						withdrawImgTop);
				// The withdraw button's bounds, shifted by the offset, become the transparent hole
				// in the mask path.
				pathTransparent.addRect(new RectF(withdrawButton.getLeft(),
						actionbarHeight + withdrawButton.getTop(),
						withdrawButton.getRight(), actionbarHeight
								+ withdrawButton.getBottom()),
						Path.Direction.CCW);
				setMaskPath(pathTransparent);
				break;

			case 1 :
				setMaskImage(R.drawable.pocket_mask_share, marketImageLeft - 25,
						marketImageTop);
				// getTop is relative to the parent, so the parent's top is added, plus the 40 dp
				// offset.
				int marketTop = ((View) getMoneyButton.getParent()).getTop()
						+ getMoneyButton.getTop() + actionbarHeight;
				pathTransparent.addRect(new RectF(getMoneyButton.getLeft(),
						marketTop, getMoneyButton.getRight(), marketTop
								+ getMoneyButton.getHeight()),
						Path.Direction.CCW);
				setMaskPath(pathTransparent);
				break;

			default :
				// Any position past the last step records the mask as seen, which makes
				// isMaskEnabled return false from then on.
				PrefKeys.isClickedPocketHomeMask.set(true);
				break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result is treated as coming from the login screen started in onActivityCreated.
		// Success reloads the data; any other result returns to the main screen's MORE tab and
		// closes this one.
		if (resultCode == Activity.RESULT_OK)
			reload();
		else {
			MainActivity.start(getActivity(), MainTabPagerEnum.MORE);
			getActivity().finish();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// When no login is found, a toast is shown and the login screen is opened; its outcome
		// comes back through onActivityResult with request code 1100.
		if (!shouldLoad()) {
			FragmentActivity activity = getActivity();
			Toast.makeText(activity, R.string.is_notlogonNdoo, Toast.LENGTH_SHORT).show();
			Intent iLogin = new Intent(activity, ElrariaLogonActivity.class);
			startActivityForResult(iLogin, 1100);
		}
		ready = true;
	}

	@Override
	public void onDispatchTouch(MotionEvent event) {
	}

	@Override
	protected void onLoaded(Object data) {
		super.onLoaded(data);

		if (getActivity() != null) {
			// The pattern groups thousands and keeps two decimals, so 12345.6 shows as 12,345.60.
			// Values up to 1.0 skip it because the pattern has no required integer digit, so 0.5
			// would show as .50.
			DecimalFormat df = new DecimalFormat("###,###.00");

			String sum = stats.sum > 1.0 ? df.format(stats.sum) : stats.sum
					+ "";
			benefitNowText.setText(sum);

			yesterdayBenefitText.setText(stats.min + "");
			installedMarketCountText.setText(stats.count + "");

			monthBenefitText.setText(stats.variance + "");
			totalBenefitText.setText(stats.max + "");
			// stats.total is multiplied by 1000L to get milliseconds; the long literal makes the
			// product a long, so it cannot overflow int.
			nextBillDateText.setText(FormatUtils.formatDateShort(stats.total
					* 1000L, false));
			friendCountText.setText(getString(R.string.pocket_my_friends,
					stats.minIndex));

			// The invite entry is hidden when the loaded market has isCanSlave false.
			if (marketInfo != null && !marketInfo.isCanSlave) {
				rootView.findViewById(R.id.invite_friends).setVisibility(
						View.GONE);
			}
		}
	}

	@Override
	public boolean isScrollable() {

		// Leaves the screen either way: users who pass shouldLoad go to the account home and
		// others go to the MORE tab. It always returns true.
		if (shouldLoad()) {
			AccountHomeActivity.startAccountHome(getActivity());
		} else {
			MainActivity.start(getActivity(), MainTabPagerEnum.MORE);
		}
		getActivity().finish();
		return true;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Visibility changes are passed on only after onActivityCreated set ready, and not after
		// loadData cleared it.
		if (ready) {
			super.setUserVisibleHint(isVisibleToUser);
		}
	}

	@Override
	public boolean shouldLoad() {
		// Passes if the app reports a login or an account is stored for this package.
		return ElrariaMarketApp.getInstance().isLoggedIn()
				|| AccountDao.getFirstByPkg(getActivity().getPackageName()) != null;
	}

	@Override
	protected boolean isMaskEnabled() {
		return !PrefKeys.isClickedPocketHomeMask.get();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read again on every resume so the badge shows the current unread count.
		int unreadCount = ConversationUris
				.getUnreadCount(getActivity());

		if (unreadCount > 0) {
			unreadMsgCountText.setVisibility(View.VISIBLE);
			unreadMsgCountText.setText(unreadCount + "");
			// Single digits get 3 px of side padding; two or more digits get none.
			if (unreadCount < 10)
				unreadMsgCountText.setPadding(3, 0, 3, 0);
			else
				unreadMsgCountText.setPadding(0, 0, 0, 0);
		} else
			unreadMsgCountText.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {

		// Every button needs loaded stats; taps before loading finishes are ignored.
		if (stats == null)
			return;

		if (v == shortcutButton) {
			PocketShortcutDialogFragment fragment = new PocketShortcutDialogFragment();
			fragment.show(getFragmentManager(), "shortcut_dialog");
		} else if (v == withdrawButton) {
			// Withdrawal needs a balance of at least 100; below that, a toast states the limit of
			// 100.
			if (stats.sum < 100.0) {
				Toast.makeText(
						getActivity(),
						getString(R.string.pocket_less_withdraw,
								100), Toast.LENGTH_SHORT)
						.show();
			} else if (bankcard == null) {
				AccountBankcardActivity.showBankcardList(getActivity());
			} else {
				Toast.makeText(getActivity(), R.string.pocket_withdraw_success,
						Toast.LENGTH_SHORT).show();
			}
		} else if (v == benefitDetailButton) {
			PocketActivity
					.start(getActivity(), 2);
		} else if (v == inviteFriendsButton) {
			// stats.minIndex is the figure shown as the friend count. When it is zero or more,
			// PocketActivity opens with the value 6; when it is negative, the invite web page
			// opens.
			if (stats.minIndex >= 0) {
				PocketActivity.start(getActivity(),
						6);
			} else {
				WebActivity.start(getActivity(), ServerUrls.MINI_INVITE_URL,
						getString(R.string.title_pocket), Button_On_Bottom_Type.INVITE_GUY.ordinal());
			}
		} else if (v == getMoneyButton) {
			// Falls back to a fixed site address when no market info was loaded.
			PocketActivity
					.startMyMarket(
							getActivity(),
							marketInfo == null
									? "http://www.market.example/"
									: marketInfo.url);
		} else if (v == helpButton) {
			WebActivity.start(getActivity(), ServerUrls.MINI_HELP_URL,
					getString(R.string.title_pocket), -1);
		} else if (v == getMoneyDoubleButton) {
			PocketActivity.startDoubleIncome(getActivity(), marketInfo.url);
		} else if (v == getMoneyTaskButton) {
			WebActivity.startWithExtra(getActivity(), ServerUrls.TASK_LIST_URL
					+ ElrariaMarketApp.getInstance().getAccountId(),
					getString(R.string.pocket_task_title), -1, marketInfo.url);
		} else if (v == marketCountButton) {
			// The count and next-date tips offer to share the market; the two income tips offer
			// the double-income page.
			showShareDialog(R.string.pocket_dialog_market_count_tip);
		} else if (v == mgIncomeButton) {
			showIncomeTipDialog(R.string.pocket_dialog_last_month_income_tip);
		} else if (v == mgAccumulatedIncomeButton) {
			showIncomeTipDialog(R.string.pocket_dialog_accumulated_income_tip);
		} else if (v == mgNextDateButton) {
			showShareDialog(R.string.pocket_dialog_next_date_tip);
		} else if (v == incomeRankButton) {
			PocketSubActivity.start(getActivity(),
					1);
		}
	}

	/**
	 * Skipped when the fragment is detached. The positive button opens the user's market through
	 * ShareMarketClickListener, and cancel just dismisses the dialog.
	 */
	private void showShareDialog(int resId) {

		FragmentActivity activity = getActivity();

		if (activity != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.copycat_ignore_title);
			builder.setMessage(resId);
			builder.setPositiveButton(R.string.pocket_share_market,
					new ShareMarketClickListener(this, activity));
			builder.setNegativeButton(R.string.cancel,
					new DismissNegativeListener(this));
			builder.create().show();
		}

	}

	/**
	 * Skipped when the fragment is detached. The positive button dismisses the dialog and opens
	 * PocketActivity through DoubleIncomeClickListener.
	 */
	private void showIncomeTipDialog(int resId) {

		FragmentActivity activity = getActivity();

		if (activity != null) {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.copycat_ignore_title);
			builder.setMessage(resId);
			builder.setPositiveButton(R.string.pocket_double_income_soft,
					new DoubleIncomeClickListener(this, activity));
			builder.setNegativeButton(R.string.cancel,
					new DismissIncomeTipListener(this));
			builder.create().show();
		}
	}

}
