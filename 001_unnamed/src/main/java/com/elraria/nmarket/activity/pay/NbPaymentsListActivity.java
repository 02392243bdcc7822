/*
 * Presents the payment-channel list for an N-yuan top-up and adds one extra channel tagged
 * "nbaopay" after the base channels. The overrides send the cash desk, card payment and feedback
 * to this app's Charge activities, and load the user's icon and name into the header. When
 * onUnsupportedChannel gets nbaopay, a PayCaptchaRequest with the stored token and price runs on a
 * RequestThread. A RESULT_OK under request code 100 is reported as a payment success.
 */
package com.elraria.nmarket.activity.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltenor.pay.NduoPayApp;
import com.teltenor.pay.activity.payment.PaymentListActivity;
import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

import java.util.HashMap;
import java.util.Set;

import unnamed.FlurryEvents;
import unnamed.ImageDisplayer;
import unnamed.PayCaptchaRequest;
import unnamed.PaymentCaptchaCallback;
import unnamed.RequestThread;
import unnamed.TitledContainerView;
import unnamed.UserProfile;

public class NbPaymentsListActivity extends PaymentListActivity {
	/**
	 * Passes payVo under nduopay_vo and every order entry as a string extra. Each value must be a
	 * String or the cast throws ClassCastException. The result returns under code 100.
	 */
	public static void startPaymentWithParams(NbPaymentsListActivity activity,
			Class activityClz, HashMap nbOrderInfo) {
		Intent iIntent = new Intent(activity, activityClz);
		iIntent.putExtra("nduopay_vo", activity.payVo);

		if (nbOrderInfo != null) {
			Set<String> keys = nbOrderInfo.keySet();

			for (String key : keys) {
				final String value = (String) nbOrderInfo.get(key);
				iIntent.putExtra(key, value);
			}
		}

		activity.startActivityForResult(iIntent, 100);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final int layoutId = super.getLayoutId();
		setContentView(new TitledContainerView(this, layoutId,
				R.string.nb_charge_select_channel));

		initViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK for request 100 leads to the payment_success report; other results do
		// nothing beyond the base handling.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				reportError(true, 0, R.string.payment_success);
				break;
			}
		}
	}

	@Override
	public final void initViews() {
		super.initViews();

		findViewById(R.id.container).setBackgroundColor(Color.WHITE);
	}

	@Override
	protected final void loadAppIcon(ImageView iconView) {
		final ElrariaMarketApp app = ElrariaMarketApp.getInstance();
		final UserProfile userModel = app.getUpdateInfo();

		// The default bitmap is decoded before the check. Without a profile or nickname, the icon
		// view is left unchanged.
		final Bitmap defaultImage = BitmapFactory.decodeResource(
				getResources(), R.drawable.face);
		if (userModel == null || TextUtils.isEmpty(userModel.nickname)) {
			return;
		}

		final float scale = NduoPayApp.displayMetrics.density;
		// The icon is 50dp square, so density 2.0 gives 100x100 px.
		final int width = (int) (50 * scale);
		final int height = (int) (50 * scale);
		ImageDisplayer.loadIcon(userModel.nickname, defaultImage, iconView,
				width, height);
	}

	@Override
	protected final void showProductName(TextView productName) {
		if (payVo == null || payVo.params == null) {
			return;
		}

		// The product line shows the "username" entry from payVo.params when both it and the view
		// are non-null.
		final String userName = (String) payVo.params.get("username");
		if (userName != null && productName != null) {
			productName.setText(userName);
		}
	}

	@Override
	protected final void onUnsupportedChannel(String channelTag) {
		if ("nbaopay".equals(channelTag)) {
			final String userToken = (String) payVo.params.get("userToken");
			// price is read as an Integer, which matches the int that
			// ChargeForNBActivity.submitPayment stores in hundredths.
			final Integer amount = (Integer) payVo.params.get("price");
			final PayCaptchaRequest req = new PayCaptchaRequest(userToken,
					amount.intValue());

			PaymentCaptchaCallback cb = new PaymentCaptchaCallback(this);
			new RequestThread(cb, req).start();
		}
	}

	@Override
	public final void openCashDesk(HashMap payParams) {
		openActivity(ChargeCashDeskActivity.class, payParams);
	}

	@Override
	protected final void openShenZhouFu() {
		openActivity(ChargeShenZhouFuActivity.class);
	}

	@Override
	public final void initChannels() {
		super.initChannels();

		// The tag "nbaopay" given here is the one onUnsupportedChannel checks for.
		addChannel(R.string.channel_name_ndoo_money,
				R.drawable.channel_icon_ndoo_money, R.string.channel_desc_ndoo_money,
				"nbaopay", 0);
	}

	@Override
	public final void openFeedback() {
		openActivity(ChargeFeedbackActivity.class);
	}

	@Override
	protected final String getCategory() {
		return "nyuan";
	}

	@Override
	public final int getLayoutId() {
		return -1;
	}

	@Override
	protected void onResume() {
		super.onResume();

		FlurryEvents.startSession(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		FlurryEvents.endSession(this);
	}
}
