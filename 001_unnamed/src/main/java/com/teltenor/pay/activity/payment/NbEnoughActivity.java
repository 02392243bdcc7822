/*
 * Confirmation screen shown when the balance covers the price. onCreate shows the price from the
 * order parameters and wires the buttons to listeners in other classes. submitPayment shows the
 * dialog, builds an order on channel nyuanpay and runs it on a RequestThread that reports to
 * NbEnoughPaymentCallback. Back always asks for confirmation, and finish hides the dialog before
 * the base callback step.
 */
package com.teltenor.pay.activity.payment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teltenor.pay.activity.BaseProgressActivity;
import com.elraria.nmarket.R;

import java.math.BigDecimal;

import unnamed.NbEnoughClickListener;
import unnamed.NbEnoughDismissListener;
import unnamed.NbEnoughPaymentCallback;
import unnamed.NbEnoughRetryListener;
import unnamed.NbEnoughSubmitListener;
import unnamed.BlockingRequest;
import unnamed.RequestThread;

/**
 * 余额充足<br>
 */
public class NbEnoughActivity extends BaseProgressActivity {
	/**
	 * Created while the screen is constructed, so it exists before onCreate attaches it.
	 */
	View.OnClickListener cancelClickListener = new NbEnoughClickListener(this);
	/**
	 * Overridden by NbNotEnoughActivity to reuse this flow with another layout.
	 */
	protected int getLayoutId() {
		return R.layout.nb_pay_enough;
	}

	@Override
	public void finish() {
		// Dismisses the dialog before the base finish so it does not stay attached to a closed
		// screen.
		showProgress(false);
		super.finish();
	}

	/**
	 * 返回时的提示
	 */
	@Override
	public void onBackPressed() {
		// Unlike the checkout screen, this confirms on every Back press.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.nduo_notice_pay_not_finished);
		builder.setTitle(R.string.nduo_notice);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(R.string.nduo_ok, new NbEnoughRetryListener(this));
		builder.setNegativeButton(R.string.nduo_cancel,  new NbEnoughDismissListener(this));
		builder.create().show();
	}

	View.OnClickListener commitClickListener = new NbEnoughSubmitListener(this);

	/**
	 * 绑定参数和点击事件
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		// The price is stored in hundredths as an Integer.
		super.onCreate(bundle);
		setContentView(getLayoutId());
		TextView ctrl_text_price = (TextView) findViewById(R.id.product_price);
		if (payVo != null && payVo.params != null) {
			Object priceObj = payVo.params.get("price");
			if (priceObj != null) {
				int price = ((Integer) priceObj).intValue();
				// Rounds half-up to two places; 1999 shows as 19.99. A float is printed with its
				// own rules, so 100 shows as 1.0, not 1.00.
				BigDecimal tmp = new BigDecimal(price * 0.01d)
						.setScale(2, 4);
				float amt = tmp.floatValue();
				ctrl_text_price.setText((new StringBuilder(String.valueOf(amt)))
						.toString());
			}
		}
		// Either button may be absent from the layout; then no listener is set.
		View ctrl_btn_commit = findViewById(R.id.btn_commit);
		if (ctrl_btn_commit != null) {
			ctrl_btn_commit.setOnClickListener(commitClickListener);
		}
		View ctrl_btn_cancel = findViewById(R.id.btn_cancel);
		if (ctrl_btn_cancel != null) {
			ctrl_btn_cancel.setOnClickListener(cancelClickListener);
		}
	}

	/**
	 * Static entry points for listener classes outside this class.
	 */
	public static void finishActivity(NbEnoughActivity activity) {
		activity.goBack();
	}

	/**
	 * Lets the listeners check for a request in progress before acting again.
	 */
	public static boolean isLoading(NbEnoughActivity activity) {
		return activity.loading;
	}

	public static void submitPayment(NbEnoughActivity activity) {
		activity.showProgress(true);
		// Uses the parameters, package version and name carried by the pay result object; see
		// buildOrder for the required keys.
		BlockingRequest request = buildDefaultOrder(activity.payVo.params,
				"nyuanpay", activity.payVo.pkgVersion, activity.payVo.pkgName);
		NbEnoughPaymentCallback callback = new NbEnoughPaymentCallback(activity);
		// The request runs off the main thread, and the callback gets the outcome.
		RequestThread thread = new RequestThread(callback, request);
		thread.start();
	}

	/**
	 * Records the -3 user-cancel result.
	 */
	public static void cancelPayment(NbEnoughActivity activity) {
		activity.cancelPay();
	}

}
