/*
 * Manual sign-in page. It prefills the username from the intent or from the cached value, and
 * wires the register, forgot-password, license and submit views to listeners. Those listeners
 * reach the inputs and navigation through static helpers.
 */
package com.teltenor.pay.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.teltenor.pay.NduoPayApp;
import com.teltenor.pay.activity.BaseActivity;
import com.elraria.nmarket.R;

import java.util.HashMap;

import unnamed.LoginForgetPwdClickListener;
import unnamed.LoginLicenseClickListener;
import unnamed.LoginRegisterClickListener;
import unnamed.LoginSubmitClickListener;

public class LoginActivity extends BaseActivity {
	private EditText usernameInput;
	private EditText passwordInput;
	
	public static EditText getUsernameInput(LoginActivity activity) {
		return activity.usernameInput;
	}
	
	/**
	 * Both values must be non-null, non-empty and at most 32 characters. A 33-character password
	 * returns false, and so does an empty username.
	 */
	public static boolean isValidCredentials(String username, String password) {
		return username != null && !"".equals(username)
				&& password != null && !"".equals(password)
				&& username.length() <= 32
				&& password.length() <= 32;
	}
	
	/**
	 * Static forwarders expose the inherited openActivity overloads through a passed-in instance.
	 */
	public static void openActivity(LoginActivity activity, Class<?> cls) {
		activity.openActivity(cls);
	}
	
	public static void openActivityWithParams(LoginActivity activity, Class<?> cls, HashMap<String, String> params) {
		activity.openActivity(cls, params);
	}
	
	public static EditText getPasswordInput(LoginActivity activity) {
		return activity.passwordInput;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nduo_pay_login);
		usernameInput = (EditText) findViewById(R.id.username);
		passwordInput = (EditText) findViewById(R.id.password);
		
		String username = getIntent().getStringExtra("username");
		if (TextUtils.isEmpty(username)) {
			// 未传入时使用缓存的用户名。
			username = NduoPayApp.logger.sessionToken;
		}
		if (!TextUtils.isEmpty(username)) {
			usernameInput.setText(username);
		}
		
		View registerButton = findViewById(R.id.register);
		if (registerButton != null) {
			registerButton.setOnClickListener(registerListener);
		}
		
		View forgetPasswordButton = findViewById(R.id.forget_password);
		if (forgetPasswordButton != null) {
			forgetPasswordButton.setOnClickListener(forgetPasswordListener);
		}
		
		View protocolTextView = findViewById(R.id.protocol);
		protocolTextView.setOnClickListener(protocolListener);
		
		 // The submit listener is created here, unlike the three listener fields, which are set
		 // when the object is constructed.
		 View loginButton = findViewById(R.id.btn_login);
		 if (loginButton != null) {
			 loginButton.setOnClickListener(new LoginSubmitClickListener(this));
		 }
	}
	
	@Override
	public void onBackPressed() {
		// The login is cancelled before Back handling is handed to the base class.
		cancelLogin();
		super.onBackPressed();
	}
	
	/**
	 * Field initializers run during construction, before onCreate, so these listeners exist by the
	 * time the buttons are wired.
	 */
	View.OnClickListener forgetPasswordListener = new LoginForgetPwdClickListener(this);
	View.OnClickListener protocolListener = new LoginLicenseClickListener(this);
	View.OnClickListener registerListener = new LoginRegisterClickListener(this);
}
