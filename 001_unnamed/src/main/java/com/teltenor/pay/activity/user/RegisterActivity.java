/*
 * Registration page. It prefills the username from the device's line-1 phone number, wires the
 * login, license and submit views, and shows errors in the errorPrefix text. registerAccount sends
 * a RegisterRequest carrying the package version and name on a RequestThread, with a
 * RegisterCallback given the username and password.
 */
package com.teltenor.pay.activity.user;

import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltenor.pay.activity.BaseProgressActivity;
import com.elraria.nmarket.R;

import unnamed.ErrorHideWatcher;
import unnamed.RegisterCallback;
import unnamed.RegisterLicenseClickListener;
import unnamed.RegisterLoginClickListener;
import unnamed.RegisterRequest;
import unnamed.RegisterSubmitClickListener;
import unnamed.RequestThread;

/**
 * 注册页面。
 * 
 */
public class RegisterActivity extends BaseProgressActivity {
	private TextView errorPrefix;
	private EditText usernameInput;

	/**
	 * Sets the message and makes the error text visible.
	 */
	public static void showError(RegisterActivity activity, String message) {
		activity.errorPrefix.setText(message);
		activity.errorPrefix.setVisibility(View.VISIBLE);
	}
	
	public static void openActivity(RegisterActivity activity, Class<?> cls) {
		activity.openActivity(cls);
	}
	
	public static void registerAccount(RegisterActivity activity, String username, String password) {
		RegisterRequest request = new RegisterRequest(
				username, password, activity.payVo.pkgVersion, activity.payVo.pkgName);
        RegisterCallback callback = new RegisterCallback(activity, username, password);
        new RequestThread(callback, request).start();
	}
	
	/**
	 * Exposes the inherited loading flag so other classes can read it.
	 */
	public static boolean isBusy(RegisterActivity activity) {
		return activity.loading;
	}
	
	public static TextView getErrorPrefix(RegisterActivity activity) {
		return activity.errorPrefix;
	}
	
	public static EditText getUsernameInput(RegisterActivity activity) {
		return activity.usernameInput;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nduo_pay_register);
		View loginButton = findViewById(R.id.login);
		if (loginButton != null) {
			loginButton.setOnClickListener(loginListener);
		}
		
		// allowCancel is inherited from the progress activity and is called before the remaining
		// views are looked up.
		allowCancel();
		errorPrefix = (TextView) findViewById(R.id.error_perfix);
		View protocalView = findViewById(R.id.protocol);
		protocalView.setOnClickListener(protocolListener);
		
		usernameInput = (EditText) findViewById(R.id.username);
		usernameInput.addTextChangedListener(new ErrorHideWatcher(errorPrefix));
		
    	TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        String mobilePhoneNumber = telephonyManager.getLine1Number();
		// getLine1Number can return null, in which case the field is left empty.
		if (mobilePhoneNumber != null) {
			// 去掉国家代码前缀。
			if (mobilePhoneNumber.startsWith("+86")) {
				// For example, +8612345 becomes 12345 by removing the +86 text, and 8612345
				// becomes 12345 by dropping the first two characters. Other numbers are used as
				// they are.
				mobilePhoneNumber = mobilePhoneNumber.replace("+86", "");
			} else if (mobilePhoneNumber.startsWith("86")) {
				mobilePhoneNumber = mobilePhoneNumber.substring(2);
			}
			usernameInput.setText(mobilePhoneNumber);
		}
		
		View submitButton = findViewById(R.id.btn_register);
		if (submitButton != null) {
			submitButton.setOnClickListener(new RegisterSubmitClickListener(this));
		}
	}
	
	@Override
	public void onBackPressed() {
		// The login is cancelled before the base class handles Back.
		cancelLogin();
		super.onBackPressed();
	}
	
	/**
	 * Created during construction, before onCreate wires them to the login and protocol views.
	 */
	View.OnClickListener loginListener = new RegisterLoginClickListener(this);
	View.OnClickListener protocolListener = new RegisterLicenseClickListener(this);
}
