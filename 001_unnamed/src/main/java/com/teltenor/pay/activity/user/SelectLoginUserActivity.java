/*
 * Lets the user pick a stored account. onCreate wires the login and register buttons and starts a
 * LoadUsersThread. The users list is shared with the loader runnable and item click listener
 * through static accessors. Choosing an account opens a page with that account's username and
 * password, and an Observer notification opens LoginActivity with no credentials.
 */
package com.teltenor.pay.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.teltenor.pay.activity.BaseActivity;
import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import unnamed.SavedAccount;
import unnamed.LoadUsersThread;
import unnamed.LoginClickListener;
import unnamed.RegisterClickListener;
import unnamed.UserItemClickListener;
import unnamed.UserListLoader;

/**
 * 账号选择页面，供选择已缓存的用户登录。
 * 
 */
public class SelectLoginUserActivity extends BaseActivity implements Observer {
	/**
	 * Null until setUsers stores a list.
	 */
	private ArrayList<SavedAccount> users;
	
	public static ArrayList<SavedAccount> getUsers(SelectLoginUserActivity activity) {
		return activity.users;
	}
	
	public static void setUsers(SelectLoginUserActivity activity, ArrayList<SavedAccount> users) {
		activity.users = users;
	}
	
	/**
	 * 打开指定页面，并传入所选账号的用户名和密码。
	 */
	public static void openActivity(SelectLoginUserActivity activity, Class<?> cls, SavedAccount account) {
		activity.openActivityWithLoginInfo(cls, account);
	}
	
	/**
	 * 打开指定页面；account不为空时传入其用户名和密码。
	 */
	private void openActivityWithLoginInfo(Class<?> cls, SavedAccount account) {
		HashMap<String, String> loginInfo = new HashMap<String, String>();
		// A null account yields an empty map, so the target page receives no username or password.
		if (account != null) {
			loginInfo.put("username", account.username);
			loginInfo.put("password", account.password);
		}
		openActivity(cls, loginInfo);
	}
	
	@Override
	public void onBackPressed() {
		// The login is cancelled before the base class handles Back.
		cancelLogin();
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_user_list);
		View loginButton = findViewById(R.id.btn_login);
		if (loginButton != null) {
			loginButton.setOnClickListener(loginListener);
		}
		View registerButton = findViewById(R.id.btn_register);
		if (registerButton != null) {
			registerButton.setOnClickListener(registerListener);
		}
		
		new LoadUsersThread(this).start();
	}
	
	public Runnable loadUsersRunnable = new UserListLoader(this);
	public AdapterView.OnItemClickListener userItemClickListener = new UserItemClickListener(this);
	View.OnClickListener loginListener = new LoginClickListener(this);
	View.OnClickListener registerListener = new RegisterClickListener(this);
	
	@Override
	public void update(Observable observable, Object data) {
		// Any notification, whatever the observable or data, opens the empty login form.
		openActivityWithLoginInfo(LoginActivity.class, null);
	}
}
