/*
 * Second step of resetting a password by phone: initViews reads the phone number from the intent,
 * wires the inputs and sets up a verify-code timer on the send-code view. submit checks the code
 * and new password and asks AccountApi to reset the password, while a tap on the send-code view
 * asks for a new code. The listener and callback classes receive this activity and call back into
 * submit, resetSendCode and showError.
 */
package com.teltenor.pay.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrovia.android.moboplay.account.service.AccountApi;
import com.solrovia.android.moboplay.account.service.VerifyCodeTimer;
import com.solrovia.android.moboplay.account.userinfo.UserInfoHelper;
import com.solrovia.android.moboplay.event.ServerConfig;
import com.teltenor.pay.activity.BaseProgressActivity;
import unnamed.ErrorHideWatcher;
import com.elraria.nmarket.R;

public class ForgetPwd2Activity extends BaseProgressActivity implements
		View.OnClickListener {
	public static String PHONE_KEY = "phone";
	private String phone;
	private EditText pinNumberInput, passwordInput;
	private TextView sendCodeView;
	VerifyCodeTimer countDownTimer;
	TextView errorMessage;

	void showError(String msg) {
		errorMessage.setText(msg);
		errorMessage.setVisibility(View.VISIBLE);
	}

	/**
	 * The 60L makes the first argument a long product of TIMER_INTERVAL, which avoids int
	 * overflow.
	 */
	private void startCountDown() {
		countDownTimer = new VerifyCodeTimer(
				ServerConfig.TIMER_INTERVAL * 60L,
				ServerConfig.TIMER_INTERVAL, sendCodeView);
		countDownTimer.setFinishText(getString(R.string.verifycode_request));
		countDownTimer.setTimerListener(new CountDownListener(this));
	}

	/**
	 * Cancels the timer and makes the send-code view clickable again, tagging it "2" so later taps
	 * call sendVerifyCode(2) instead of 1.
	 */
	final void resetSendCode() {
		countDownTimer.cancel();
		sendCodeView.setTag(String.valueOf(2));
		sendCodeView.setText(getString(R.string.verifycode_request));
		sendCodeView.setClickable(true);
	}

	private View.OnClickListener createFetchPwdListener() {
		return new FetchPwdClickListener(this);
	}

	/**
	 * Checks stop at the first failure, in the order code, empty password, then length; "abc12"
	 * has 5 characters and is rejected.
	 */
	final void submit() {
		String vfcode = pinNumberInput.getText().toString();
		if (TextUtils.isEmpty(vfcode)) {
			showError(getString(R.string.verifycode_is_null));
			return;
		}
		String pwd = passwordInput.getText().toString();
		if (TextUtils.isEmpty(pwd)) {
			showError(getString(R.string.user_password_is_null));
			passwordInput.requestFocus();
			return;
		}
		if (pwd.length() < 6) {
			showError(getString(R.string.pwd_min_lengh));
			passwordInput.requestFocus();
			return;
		}
		showProgress(true);
		AccountApi.getInstance().resetPasswordByPhone(this, phone, vfcode, pwd,
				new FetchPwdCallback(this));
	}

	public void sendVerifyCode(int type) {
		// When checkPhone returns false, nothing is sent and no progress is shown.
		boolean hasPhone = UserInfoHelper.checkPhone(this, phone);
		if (hasPhone) {
			showProgress(true);
			AccountApi.getInstance().sendVerifyCode(this, phone, false,
					new SendCodeCallback(this));
		}
	}

	@Override
	public void setPending(boolean loading) {
		super.setPending(loading);
	}

	protected int getLayoutId() {
		return R.layout.forget_password2;
	}

	protected void initViews() {
		Intent intent = getIntent();
		phone = intent.getStringExtra(PHONE_KEY);
		passwordInput = (EditText) findViewById(R.id.input_pwd);
		pinNumberInput = (EditText) findViewById(R.id.pin_number);
		sendCodeView = (TextView) findViewById(R.id.send_code);
		sendCodeView.setTag(String.valueOf(1));
		sendCodeView.setOnClickListener(this);
		errorMessage = (TextView) findViewById(R.id.error_message);
		passwordInput.addTextChangedListener(new ErrorHideWatcher(
				errorMessage));
		pinNumberInput.addTextChangedListener(new ErrorHideWatcher(
				errorMessage));
		allowCancel();
		findViewById(R.id.btn_fetch_pwd).setOnClickListener(
				createFetchPwdListener());
		// Runs last because the timer is built on sendCodeView, which must already be found.
		startCountDown();
	}

	@Override
	public void onBackPressed() {
		// Back presses go through goBack instead of the default finish.
		goBack();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.send_code) {
			String type = (String) sendCodeView.getTag();
			if (String.valueOf(1).equals(type))
				sendVerifyCode(1);
			else
				sendVerifyCode(2);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = getLayoutId();
		// A layout id of zero or less skips both the content and initViews, so every view field
		// stays null.
		if (layoutId > 0) {
			setContentView(layoutId);
			initViews();
		}
	}
}
