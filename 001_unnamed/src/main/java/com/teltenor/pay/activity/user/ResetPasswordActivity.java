/*
 * Third step of password recovery: the user enters a new password. resetPassword sends it, with
 * the captcha id and captcha from the intent, as a ResetPasswordByCaptchaRequest on a
 * RequestThread. The request thread is kept so setPending can forward the pending state to it.
 * navigateToAutoLogin opens AutoLoginActivity with the given parameters. Listeners are given this
 * activity and reach the password field, toggle button, error text and username through static
 * accessors.
 */
package com.teltenor.pay.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltenor.pay.activity.BaseProgressActivity;
import com.elraria.nmarket.R;

import java.util.HashMap;

import unnamed.ErrorHideWatcher;
import unnamed.RequestThread;
import unnamed.ResetPasswordByCaptchaRequest;
import unnamed.ResetPasswordCallback;
import unnamed.ResetPasswordSubmitClickListener;
import unnamed.ResetPasswordToggleClickListener;

/**
 * 找回密码第三步：重设登录密码。
 * 
 */
public class ResetPasswordActivity extends BaseProgressActivity {
	private EditText passwordInput;
	private ImageView showPasswordButton;
	private TextView errorMessage;
	/**
	 * Null until the first resetPassword call; each call replaces it with the newest thread.
	 */
	private RequestThread resetRequestTask;
	private String captchaId;
	private String captcha;
	private String username;
	
	public static EditText getPasswordInput(ResetPasswordActivity activity) {
		return activity.passwordInput;
	}
	
	public static ImageView getShowPasswordButton(ResetPasswordActivity activity) {
		return activity.showPasswordButton;
	}
	
	public static TextView getErrorMessage(ResetPasswordActivity activity) {
		return activity.errorMessage;
	}
	
	public static String getUsername(ResetPasswordActivity activity) {
		return activity.username;
	}
	
	public static boolean isBusy(ResetPasswordActivity activity) {
		return activity.loading;
	}

	public int getLayoutResId() {
		return R.layout.fetch_password_reset;
	}
	
	@Override
	public void onBackPressed() {
        // Back returns to LoginActivity rather than to the previous recovery step.
        openActivity(LoginActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = getLayoutResId();
		if (layoutId > 0) {
			setContentView(layoutId);
			initViews();
		}
	}

	protected final void initViews() {
		Intent intent = getIntent();
		// 验证码ID。
		captchaId = intent.getStringExtra("captchaId");
		// 验证码。
		captcha = intent.getStringExtra("captcha");
		// 用户名。
		username = intent.getStringExtra("username");
		
		passwordInput = (EditText) findViewById(R.id.password);
		errorMessage = (TextView) findViewById(R.id.error_message);
		passwordInput.addTextChangedListener(new ErrorHideWatcher(errorMessage));
		showPasswordButton = (ImageView) findViewById(R.id.btn_show_pwd);
		showPasswordButton.setOnClickListener(new ResetPasswordToggleClickListener(this));
		View okButton = findViewById(R.id.btn_ok);
		allowCancel();
		if (okButton != null) {
			okButton.setOnClickListener(new ResetPasswordSubmitClickListener(this));
		}
	}
	
	public final void resetPassword(String password) {
        ResetPasswordByCaptchaRequest request = new ResetPasswordByCaptchaRequest(captchaId, captcha, password);
        // The callback is given the new password alongside this activity.
        ResetPasswordCallback callback = new ResetPasswordCallback(this, password);
        resetRequestTask = new RequestThread(callback, request);
        resetRequestTask.start();
	}
	
	public void navigateToAutoLogin(HashMap<String, String> params) {
		// AutoLoginActivity reads username and password from its intent and shows the auto-login
		// only when both are non-empty.
		openActivity(AutoLoginActivity.class, params);
	}
	
	@Override
	public final void setPending(boolean pending) {
		// After the base class records the state, it is passed to the latest request thread
		// through setSilent. Nothing is forwarded before the first request.
		super.setPending(pending);
		if (resetRequestTask != null) {
			resetRequestTask.setSilent(pending);
		}
	}
}
