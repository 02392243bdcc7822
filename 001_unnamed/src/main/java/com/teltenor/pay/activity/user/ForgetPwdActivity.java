/*
 * First step of password recovery: the user enters the account to recover. submitUsername either
 * reuses a recent cached lookup or sends a FindPasswordRequest on a RequestThread with a
 * ForgetPwdCallback. The cache lives in the shared NduoPayApp.logger SessionInfo. cacheSession
 * fills it with the username in sessionToken, two further values in userName and userToken, and
 * the current time in both expiryTime and userId. openFetchPassword packs username, captcha id and
 * mail into a map and opens FetchPasswordActivity. setPending forwards the pending state to the
 * running request thread.
 */
package com.teltenor.pay.activity.user;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltenor.pay.NduoPayApp;
import com.teltenor.pay.activity.BaseProgressActivity;
import com.elraria.nmarket.R;

import java.util.HashMap;

import unnamed.ErrorHideWatcher;
import unnamed.FindPasswordRequest;
import unnamed.ForgetPwdCallback;
import unnamed.ForgetPwdSubmitClickListener;
import unnamed.InputValidator;
import unnamed.RequestThread;
import unnamed.SessionInfo;

/**
 * 忘记密码第一步：填写要找回密码的用户名。
 * 
 */
public class ForgetPwdActivity extends BaseProgressActivity {
	
	private EditText usernameInput;
	private EditText usernamePatchInput;
	private View notice;
	private TextView errorMessage;
	/**
	 * Kept so setPending can reach the thread started by the latest submit; null until the first
	 * request.
	 */
	private RequestThread fetchRequestTask;
	
	public static EditText getUsernamePatchInput(ForgetPwdActivity activity) {
		return activity.usernamePatchInput;
	}
	
	public static void openFetchPasswordPage(ForgetPwdActivity activity, String username, String captchaId, String mail) {
		activity.openFetchPassword(username, captchaId, mail);
	}
	
	public static void cacheSession(String sessionToken, String userName, String userToken) {
        SessionInfo logging = NduoPayApp.logger;
        logging.sessionToken = sessionToken;
        logging.userName = userName;
        logging.userToken = userToken;
        // Both timestamps use elapsedRealtime. expiryTime starts the 30-minute reuse window in
        // submitUsername, and userId starts the 30-second resend countdown in
        // FetchPasswordActivity.
        logging.expiryTime = SystemClock.elapsedRealtime();
        logging.userId = SystemClock.elapsedRealtime();
	}
	
	public static boolean isBusy(ForgetPwdActivity activity) {
		return activity.loading;
	}
	
	public static View getNotice(ForgetPwdActivity activity) {
		return activity.notice;
	}
	
	public static EditText getUsernameInput(ForgetPwdActivity activity) {
		return activity.usernameInput;
	}
	
	public static TextView getErrorMessage(ForgetPwdActivity activity) {
		return activity.errorMessage;
	}

	public int getLayoutResId() {
		return R.layout.forget_password;
	}

	protected final void initViews() {
		usernameInput = (EditText) findViewById(R.id.username);
		// 显示上一页面传入的用户名。
        String username = getIntent().getStringExtra("username");
		if (TextUtils.isEmpty(username)) {
			// 未传入时使用缓存的用户名。
			username = NduoPayApp.logger.sessionToken;
		}
		// Only a value that passes the email or mobile-number check is prefilled; anything else
		// leaves the field empty.
		if (username != null
				&& (InputValidator.isEmail(username) || InputValidator.isMobileNumber(username))) {
			usernameInput.setText(username);
		}
		
		errorMessage = (TextView) findViewById(R.id.error_message);
		notice = findViewById(R.id.notice);
		usernamePatchInput = (EditText) findViewById(R.id.username_patch);
		// The same kind of watcher is attached for the error text, the notice and the patch input.
		usernameInput.addTextChangedListener(new ErrorHideWatcher(errorMessage));
		usernameInput.addTextChangedListener(new ErrorHideWatcher(notice));
		usernameInput.addTextChangedListener(new ErrorHideWatcher(usernamePatchInput));
		allowCancel();
		View submitButton = findViewById(R.id.btn_fetch_pwd);
		submitButton.setOnClickListener(new ForgetPwdSubmitClickListener(this));
	}
	
	/**
	 * 打开发送找回密码验证的页面。
	 */
	private void openFetchPassword(String username, String captchaId, String mail) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("captchaId", captchaId);
		data.put("mail", mail);
		data.put("username", username);
		navigateToFetchPassword(data);
	}
	
	protected void navigateToFetchPassword(HashMap<String, String> data) {
		openActivity(FetchPasswordActivity.class, data);
	}
	
	@Override
	public void onBackPressed() {
		goBack();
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
	
	public final void submitUsername(String username) {
		errorMessage.setVisibility(View.INVISIBLE);
        String username_patch = "";
        SessionInfo logging = NduoPayApp.logger;
        // 同一用户名的缓存在30分钟内有效。
        boolean validUserToken = SystemClock.elapsedRealtime() - logging.expiryTime <= 1800000L
									        			&& logging.sessionToken != null
									                    && logging.sessionToken.equals(username);

        if (validUserToken) {
            showProgress(false);
			// The cached token is still valid.
            openFetchPassword(username, NduoPayApp.logger.userName, NduoPayApp.logger.userToken);
        } else {
			// An expired or mismatched cache is cleared before a fresh lookup.
			NduoPayApp.logger.clear();
			// username_patch stays empty when the patch field is hidden. When the field is shown,
			// an empty value stops the submit with a hint instead of sending a request.
			if (usernamePatchInput.getVisibility() == View.VISIBLE) {
				// The username patch input is present.
				username_patch = usernamePatchInput.getText().toString().trim();
				if (TextUtils.isEmpty(username_patch)) {
					showProgress(false);
					errorMessage.setText(R.string.fetch_pwd_username_patch_hint);
					errorMessage.setVisibility(View.VISIBLE);
					return;
				}
			}
			FindPasswordRequest request = new FindPasswordRequest(username, username_patch);
			ForgetPwdCallback callback = new ForgetPwdCallback(this, username);
			fetchRequestTask = new RequestThread(callback, request);
			fetchRequestTask.start();
	    }
	}
	
	@Override
	public final void setPending(boolean pending) {
		super.setPending(pending);
		if (fetchRequestTask != null) {
			fetchRequestTask.setSilent(pending);
		}
	}
}
