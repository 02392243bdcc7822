/*
 * Chooses how the user signs in. It takes a username and password from the launching intent or, if
 * either is empty, from the first stored account for the current package. It then either shows the
 * username and starts an AutoLoginDelayThread, or redirects to account selection or manual login.
 * login sends a LoginRequest on a RequestThread, with an AutoLoginCallback given the credentials.
 * setAccountResult passes a name-and-type bundle to setAccountAuthenticatorResult when
 * addSystemAccount succeeds. The public redirected and autoLoginDisabled flags steer this flow;
 * once autoLoginDisabled is set, both redirection and the cancel on finish are skipped.
 */
package com.teltenor.pay.activity.user;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teltenor.pay.activity.BaseActivity;
import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.SavedAccount;
import unnamed.AccountDao;
import unnamed.AutoLoginCallback;
import unnamed.AutoLoginDelayThread;
import unnamed.AutoLoginRetryClickListener;
import unnamed.LoginRequest;
import unnamed.RequestThread;
import unnamed.UserSessionHelper;

/**
 * 自动登录页面。
 * 
 */
public class AutoLoginActivity extends BaseActivity {
	public String username;
	public String password;
	// 用于标识页面跳转是否已发生。
	public boolean redirected;
	/**
	 * When true, redirectToNextScreen does nothing and finish skips cancelLogin.
	 */
	public boolean autoLoginDisabled;
	
	public static void proceed(AutoLoginActivity activity) {
		activity.redirectToNextScreen();
	}
	
	public static void setAccountResult(AutoLoginActivity activity, String username, String password) {
		// The bundle is set only when the system account was added; otherwise the authenticator
		// result is left as it was.
		if (UserSessionHelper.addSystemAccount(activity, username, password)) {
			Bundle result = new Bundle();
			result.putString(AccountManager.KEY_ACCOUNT_NAME, username);
			result.putString(AccountManager.KEY_ACCOUNT_TYPE, activity.getString(R.string.ACCOUNT_TYPE));
			activity.setAccountAuthenticatorResult(result);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_login);
        View loginButton = findViewById(R.id.btn_login);
        if (loginButton != null) {
        	loginButton.setOnClickListener(loginClickListener);
        }
        
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        password = intent.getStringExtra("password");
        
        // Both values are cleared together, so the pair comes either wholly from the intent or
        // wholly from the stored account.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
        	password = null;
	        username = null;
	        // Fall back to the stored account for this package.
	        SavedAccount account = AccountDao.getFirstByPkg(payVo.pkgName);
	        if (account != null) {
	        	username = account.username;
	        	password = account.password;
	        }
        }
        
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
        	// 显示用户名并延时自动登录。
            ((TextView) findViewById(R.id.username)).setText(username);
            new AutoLoginDelayThread(this).start();
        } else {
        	redirectToNextScreen();
        }
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy, so the flag is already true while the page is being torn
		// down.
		redirected = true;
		super.onDestroy();
	}

	@Override
	public void finish() {
		if (!autoLoginDisabled) {
			cancelLogin();
		}
		super.finish();
	}
	
	private void redirectToNextScreen() {
		if (!autoLoginDisabled) {
			redirected = true;
	        // An empty username means neither the intent nor a stored account supplied one. A
	        // stored account with a username but an empty password still goes to LoginActivity
	        // with that username.
	        if (TextUtils.isEmpty(username)) {
	        	// 检查本地是否保存了该应用的账号信息。
	            ArrayList<SavedAccount> accounts = UserSessionHelper.loadAccountsForPackage(payVo.pkgName);
	            if (accounts != null && !accounts.isEmpty()) {
	                openActivity(SelectLoginUserActivity.class);
	            } else {
	            	// 转登录页面，要求用户输入用户名和密码。
	            	openActivity(LoginActivity.class);
	            }
	        } else {
	        	// 已传入用户名时转普通登录页面，并带上该用户名。
	        	HashMap<String, String> data = new HashMap<String, String>();
	        	data.put("username", username);
	        	openActivity(LoginActivity.class, data);
	        }
		}
    }
	
	public final void login(String username, String password) {
		LoginRequest request = new LoginRequest(username, password, payVo.pkgVersion, payVo.pkgName);
        AutoLoginCallback callback = new AutoLoginCallback(this, username, password);
        new RequestThread(callback, request).start();
	}
	
	View.OnClickListener loginClickListener = new AutoLoginRetryClickListener(this);
}
