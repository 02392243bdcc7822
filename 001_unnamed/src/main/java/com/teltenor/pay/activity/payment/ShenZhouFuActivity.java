/*
 * Card payment form for the "shenzhoufu" channel: it shows the app icon, product name and price,
 * six radio buttons tied to fixed card values, and card number and password fields. A commit click
 * goes to ShenZhouFuPayClickListener, and submitCard reads the first checked radio, checks the
 * inputs and sends an order on a RequestThread with a ShenZhouFuPayCallback. Back asks for
 * confirmation in a dialog instead of leaving at once. The static helpers give code outside the
 * class access to private fields and to methods like cancelPay, goBack and openActivity.
 */
package com.teltenor.pay.activity.payment;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teltenor.pay.activity.BaseActivity;
import com.teltenor.pay.activity.BaseProgressActivity;
import com.elraria.nmarket.R;

import java.math.BigDecimal;

import unnamed.PayRequest;
import unnamed.RequestThread;
import unnamed.ShenZhouFuChannelClickListener;
import unnamed.ShenZhouFuConfirmDialogListener;
import unnamed.ShenZhouFuDismissDialogListener;
import unnamed.ShenZhouFuFeedbackClickListener;
import unnamed.ShenZhouFuPayCallback;
import unnamed.ShenZhouFuPayClickListener;
import unnamed.ShenZhouFuRefreshClickListener;
import unnamed.UserSessionHelper;

public class ShenZhouFuActivity extends BaseProgressActivity {

	/**
	 * Parallel to amounts: checking radioIds[i] selects amounts[i], so radio_3 means a value of
	 * 50.
	 */
	private int[] radioIds = new int[] { R.id.radio_0, R.id.radio_1,
			R.id.radio_2, R.id.radio_3, R.id.radio_4, R.id.radio_5 };

	private int[] amounts = new int[] { 10, 20, 30, 50, 100, 200 };

	private EditText cardNoInput;
	private EditText pwdInput;
	/**
	 * One listener instance is shared by all six radios.
	 */
	private View.OnClickListener radioClickListener = new ShenZhouFuChannelClickListener(ShenZhouFuActivity.this);

	public static boolean isLoadingFlag(ShenZhouFuActivity activity) {
		return activity.loading;
	}

	public static int[] getRadioIds(ShenZhouFuActivity activity) {
		return activity.radioIds;
	}

	public static void hideProgress(ShenZhouFuActivity activity) {
		activity.cancelPay();
	}

	public static void cancelPayment(ShenZhouFuActivity activity) {
		activity.goBack();
	}

	public static void launchActivity(ShenZhouFuActivity activity, Class activityClass) {
		activity.openActivity(activityClass);
	}
	
	/**
	 * The first checked radio wins. No selection, or a card number or password that is blank after
	 * trimming, hides progress and shows an input error instead of sending.
	 */
	public static void submitCard(ShenZhouFuActivity activity) {
		int selectId = -1;
		for (int i = 0; i < activity.radioIds.length; i++) {
			RadioButton radio = (RadioButton) activity.findViewById(activity.radioIds[i]);
			if (radio != null && radio.isChecked()) {
				selectId = i;
				break;
			}
		}
		
		String cardNo = activity.cardNoInput.getText().toString().trim();
		String cardPwd = activity.pwdInput.getText().toString().trim();
		// The upper bound holds as long as radioIds has no more entries than amounts.
		if (selectId < 0 || selectId >= activity.amounts.length || "".equals(cardNo) || "".equals(cardPwd)) {
			activity.showProgress(false);
			UserSessionHelper.showToast(activity, R.string.nduo_shenzhoufu_input_error);
			return;
		}
		final int amount = activity.amounts[selectId];
		// The two trailing empty strings fill the last two order fields, which this channel leaves
		// blank.
		final PayRequest order = BaseActivity.buildOrder(activity.payVo.params, "shenzhoufu", activity.payVo.pkgVersion, activity.payVo.pkgName, amount, cardNo, cardPwd, "", "");
		final ShenZhouFuPayCallback callback = new ShenZhouFuPayCallback(activity);
		new RequestThread(callback, order).start();
	}

	public int getLayoutId() {
		return R.layout.shenzhoufu;
	}

	/**
	 * Null when there is no payVo or package name; initViews then keeps the default icon.
	 */
	protected String getAppPackage() {
		return payVo != null && payVo.pkgName != null ? payVo.pkgName : null;
	}

	@Override
	public void finish() {
		this.showProgress(false);
		super.finish();
	}

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = getLayoutId();
		// A layout id of 0 or less skips setContentView and initViews.
		if (layoutId > 0) {
			setContentView(layoutId);
			initViews();
		}
	}

	public void initViews() {
		ImageView icon = (ImageView) findViewById(R.id.app_icon);
		String pkg = getAppPackage();
		if (pkg != null) {
			try {
				Drawable d = this.getPackageManager().getApplicationIcon(pkg);
				if (d != null) {
					icon.setImageDrawable(d);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		TextView nameText = (TextView) findViewById(R.id.product_name);
		if (payVo != null && payVo.params != null) {
			Object name = payVo.params.get("subject");
			if (name != null) {
				nameText.setText(name.toString());
			}
		}

		TextView priceText = (TextView) findViewById(R.id.product_price);
		if (payVo != null && payVo.params != null) {
			Object price = payVo.params.get("price");
			if (price != null) {
				int pr = (Integer) price;
				// Unlike the channel list, the price is always rounded half-up and printed as a
				// float, so 1999 shows "19.99" but 500 shows "5.0".
				float prices = new BigDecimal(pr * 0.01).setScale(2, 4)
						.floatValue();
				priceText.setText("" + prices);
			}
		}

		findViewById(R.id.feedback_btn).setOnClickListener(
				new ShenZhouFuFeedbackClickListener(ShenZhouFuActivity.this));

		findViewById(R.id.btn_cancel).setOnClickListener(
				new ShenZhouFuRefreshClickListener(ShenZhouFuActivity.this));

		// submitCard reads these fields, so a commit click only works after initViews has bound
		// them.
		cardNoInput = (EditText) findViewById(R.id.card_no);
		pwdInput = (EditText) findViewById(R.id.pwd);

		bindRadioListeners();

		findViewById(R.id.btn_commit).setOnClickListener(
				new ShenZhouFuPayClickListener(ShenZhouFuActivity.this));
	}

	/**
	 * Radios missing from the layout are skipped instead of failing.
	 */
	private void bindRadioListeners() {
		for (int i = 0; i < radioIds.length; i++) {
			RadioButton radio = (RadioButton) findViewById(radioIds[i]);
			if (radio != null) {
				radio.setOnClickListener(radioClickListener);
			}
		}
	}

	/**
	 * The positive button goes to ShenZhouFuConfirmDialogListener and the negative one to
	 * ShenZhouFuDismissDialogListener.
	 */
	public final void showUnfinishedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.nduo_notice_pay_not_finished);
		builder.setTitle(R.string.nduo_notice);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(R.string.nduo_ok,
				new ShenZhouFuConfirmDialogListener(ShenZhouFuActivity.this));
		builder.setNegativeButton(R.string.nduo_cancel,
				new ShenZhouFuDismissDialogListener(ShenZhouFuActivity.this));

		builder.create().show();
	}
	
	@Override
	public void onBackPressed() {
		showUnfinishedDialog();
	}
}
