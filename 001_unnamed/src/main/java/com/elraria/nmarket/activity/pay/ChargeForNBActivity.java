/*
 * Lets the user pick a preset top-up amount from nine radio buttons or type another amount, then
 * opens NbPaymentsListActivity. onCreate fills payVo.params from the userToken and username extras
 * and shows progress while a NyuanAmountRequest runs on a RequestThread with ChargeInfoCallback.
 * The listener classes and callbacks work on this activity's private state through the static
 * helpers, which share radioIds, checkedIndex, presetAmounts and the other-amount field. The
 * checked index and the typed text are kept across recreation in the saved state.
 */
package com.elraria.nmarket.activity.pay;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teltenor.pay.activity.BaseProgressActivity;
import com.teltenor.pay.aidl.NduoPayVo;
import com.elraria.nmarket.R;

import java.util.HashMap;

import unnamed.ChargeClearInputListener;
import unnamed.ChargeExitConfirmListener;
import unnamed.ChargeFeedbackClickListener;
import unnamed.ChargeInfoCallback;
import unnamed.ChargeInputFocusListener;
import unnamed.ChargeSubmitClickListener;
import unnamed.ChargeExitCancelListener;
import unnamed.FlurryEvents;
import unnamed.NyuanAmountRequest;
import unnamed.RequestThread;
import unnamed.TitledContainerView;

public class ChargeForNBActivity extends BaseProgressActivity {
	/**
	 * Position in radioIds of the checked button. It is 0 by default and -1 after setCheckedRadio
	 * matches no button.
	 */
	private int checkedIndex;
	private String initialInput;
	private String yuanLabel;
	private EditText otherAmountInput;
	/**
	 * Amounts matched to radioIds by position. The array stays null until setPresetAmounts is
	 * called.
	 */
	private int[] presetAmounts;

	// 充值界面的几个选项对应的radioButton
	private int[] radioIds = new int[] { R.id.radio_0, R.id.radio_1,
			R.id.radio_2, R.id.radio_3, R.id.radio_4, R.id.radio_5,
			R.id.radio_6, R.id.radio_7, R.id.radio_8 };

	private View.OnClickListener radioClickListener = new ChargeClearInputListener(
			this);

	// “其他数额”输入框的焦点监听
	View.OnFocusChangeListener focusListener = new ChargeInputFocusListener(this);

	// 反馈按钮监听
	View.OnClickListener feedbackListener = new ChargeFeedbackClickListener(this);

	// 提交充值申请的按钮
	View.OnClickListener commitListener = new ChargeSubmitClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final int layoutId = R.layout.charge_for_nb;
		setContentView(new TitledContainerView(this, layoutId,
				R.string.nb_charge_select_amount));

		// initialInput refills the other-amount field below, while checkedIndex is only restored
		// into the field.
		if (savedInstanceState != null) {
			checkedIndex = savedInstanceState.getInt("initChecked", 0);
			initialInput = savedInstanceState.getString("initInput");
		}
		Intent iIntent = getIntent();
		String token = iIntent.getStringExtra("userToken");
		String username = iIntent.getStringExtra("username");
		// payVo is built only when both extras are present; otherwise this code leaves it
		// untouched.
		if (token != null && username != null) {
			payVo = new NduoPayVo();
			payVo.pkgName = "com.elraria.nyuangame";
			payVo.pkgVersion = 1;

			HashMap<String, Object> mapping = new HashMap<String, Object>();
			mapping.put("app_key", "nyuangame");
			mapping.put("app_trade_no", "nyuanorder");
			mapping.put("server", 1);
			mapping.put("server_name", "nyuanserver");
			mapping.put("userToken", token);
			mapping.put("username", username);

			payVo.params = mapping;
		}

		yuanLabel = getString(R.string.nb_charge_yuan);
		otherAmountInput = (EditText) findViewById(R.id.other_number);
		otherAmountInput.setOnFocusChangeListener(focusListener);
		if (initialInput != null) {
			otherAmountInput.setText(initialInput);
		}
		TextView errorView = (TextView) findViewById(R.id.error_message);
		bindMessageView(errorView, otherAmountInput);

		// Progress stays visible while the amount request runs on its own thread.
		showProgress(true);

		NyuanAmountRequest req = new NyuanAmountRequest();
		ChargeInfoCallback cb = new ChargeInfoCallback(this);
		new RequestThread(cb, req).start();

		findViewById(R.id.btn_commit).setOnClickListener(commitListener);
		findViewById(R.id.feedback_btn).setOnClickListener(feedbackListener);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the checked index and the raw field text are written to the saved state.
		outState.putInt("initChecked", checkedIndex);

		if (otherAmountInput != null) {
			Editable text = otherAmountInput.getText();
			outState.putString("initInput", text.toString());
		}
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

	/**
	 * Works as a hand-made radio group. The button whose id equals radioId is checked and every
	 * other button is unchecked. checkedIndex becomes the matched position, or -1 if none matches.
	 * Buttons missing from the layout are skipped.
	 */
	public static void setCheckedRadio(ChargeForNBActivity activity, int radioId) {
		activity.checkedIndex = -1;

		// 遍历所有选项单选按钮
		for (int index = 0; index < activity.radioIds.length; ++index) {
			final int id = activity.radioIds[index];
			RadioButton radio = (RadioButton) activity.findViewById(id);

			if (radio != null) {
				// 选中匹配项，取消其他的项目
				boolean isSelected = radioId == id;
				radio.setChecked(isSelected);

				if (isSelected) {
					activity.checkedIndex = index;
				}
			}
		}
	}

	public static void submitPayment(ChargeForNBActivity activity) {
		// 首先检测用户是否选择了一项，允许自定义输入的金额通过
		int pay = -1;
		// Scans radioIds in order, and the first checked button wins. pay stays -1 when none is
		// checked.
		for (int index = 0; index < activity.radioIds.length; ++index) {
			final int id = activity.radioIds[index];
			RadioButton radioButton = (RadioButton) activity.findViewById(id);

			if (radioButton != null && radioButton.isChecked()) {
				pay = index;
				break;
			}
		}

		String inputValue = activity.otherAmountInput.getText().toString()
				.trim();
		// The input error is shown only when no button is checked and the field is empty after
		// trimming.
		if (pay == -1 && "".equals(inputValue)) {
			activity.showProgress(false);
			activity.showMessage(R.string.nb_charge_input_error);
		} else {
			double subject = 0;
			// Typed text takes priority over a checked button; the preset is used only when the
			// field is empty.
			if ("".equals(inputValue)) {
				subject = activity.presetAmounts[pay];
			} else {
				try {
					// Text that cannot be parsed becomes 0 and is rejected below with
					// nb_charge_value_invalid.
					subject = Double.parseDouble(inputValue);
				} catch (Exception e) {
					subject = 0;
				}
			}

			if (subject > 0) {
				// price is stored in hundredths as an int, so 12.5 gives 1250; the cast truncates,
				// so 0.019 gives 1. subject and body join the double's text, so a preset of 10
				// shows as "10.0".
				activity.payVo.params.put("price", (int) (subject * 100));
				activity.payVo.params.put("subject", subject
						+ activity.getString(R.string.nb));
				String body = activity.getString(R.string.nb_charge)
						+ subject;
				activity.payVo.params.put("body", body);
				activity.openActivity(NbPaymentsListActivity.class);
			} else {
				activity.showMessage(R.string.nb_charge_value_invalid);
				activity.showProgress(false);
			}
		}
	}

	public static void setPresetAmounts(ChargeForNBActivity activity, int[] numbers) {
		activity.presetAmounts = numbers;
	}

	public static void startPaymentActivity(ChargeForNBActivity activity,
			Class activityClz) {
		activity.openActivity(activityClz);
	}

	public static View.OnClickListener getRadioClickListener(ChargeForNBActivity activity) {
		return activity.radioClickListener;
	}

	public static EditText getOtherAmountInput(ChargeForNBActivity activity) {
		return activity.otherAmountInput;
	}

	/**
	 * Returns the base class's loading flag.
	 */
	public static boolean isPaymentPending(ChargeForNBActivity activity) {
		return activity.loading;
	}

	public static int[] getPresetAmounts(ChargeForNBActivity activity) {
		return activity.presetAmounts;
	}

	public static void retryPayment(ChargeForNBActivity activity) {
		activity.cancelPay();
	}

	public static void showErrorRes(ChargeForNBActivity activity, int messageId) {
		activity.showMessage(messageId);
	}

	public static String getYuanLabel(ChargeForNBActivity activity) {
		return activity.yuanLabel;
	}

	public static int getCheckedIndex(ChargeForNBActivity activity) {
		return activity.checkedIndex;
	}

	public static int[] getRadioIds(ChargeForNBActivity activity) {
		return activity.radioIds;
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation instead of leaving. OK runs ChargeExitConfirmListener and
		// Cancel runs ChargeExitCancelListener.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setMessage(R.string.nduo_notice_pay_not_finished);
		dialogBuilder.setTitle(R.string.nduo_notice);
		dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		dialogBuilder.setPositiveButton(R.string.nduo_ok,
				new ChargeExitConfirmListener(this));
		dialogBuilder.setNegativeButton(R.string.nduo_cancel,
				new ChargeExitCancelListener(this));
		dialogBuilder.create().show();
	}

	@Override
	public void finish() {
		// Progress is hidden before every finish, whatever path leads to it.
		showProgress(false);
		super.finish();
	}
}
