/*
 * Runs a login screen with name and password fields, a register button, a forgotten-password link
 * and two third-party login buttons, all served by one click listener built with this activity.
 * Every login path goes through doLogon, which shows the login wait dialog (id 2) and hands off to
 * AccountLogonHelper with this activity as the LogonCallback. The outcome reaches onLogonResult
 * either as that callback or through onActivityResult for request code 103. On success the screen
 * opens the account home if setOpenAccountHome was called first, otherwise returns RESULT_OK to
 * its caller, and finishes in both cases.
 */
package com.elraria.nmarket.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.teltenor.pay.aidl.INduoPayCallback;
import com.elraria.nmarket.R;
import com.elraria.nmarket.view.Tabs;

import java.util.Locale;

import unnamed.AccountLogonHelper;
import unnamed.AppLogger;
import unnamed.DensityUtil;
import unnamed.LogonCallback;
import unnamed.LogonClickListener;
import unnamed.LogonPayCallback;

public class ElrariaLogonActivity extends BaseActivity implements LogonCallback {
	
	private EditText userInput;
	private EditText pwdInput;
	private View registerButton;
	private Button logonButton;
	private View forgetPwdView;
	private View sinaButton;
	private View tencentButton;
	
	private Context context;
	private boolean openAccountHome;
	
	private Dialog loginDialog;
	private Dialog pleaseWaitDialog;
	
	public INduoPayCallback.Stub payCallback = new LogonPayCallback(this);
	
	/**
	 * One listener instance serves all five clickable views wired in onCreate.
	 */
	private View.OnClickListener clickListener = new LogonClickListener(this);
    
	/**
	 * Static accessors that expose private fields and methods to code outside the class, given the
	 * instance to act on.
	 */
	public static Context getContext(final ElrariaLogonActivity instance) {
		return instance.context;
	}

	public static EditText getPwdInput(final ElrariaLogonActivity instance) {
		return instance.pwdInput;
	}

	public static EditText getUserInput(final ElrariaLogonActivity instance) {
		return instance.userInput;
	}

	public static void hideKeyboard(final ElrariaLogonActivity instance) {
		instance.hideSoftInput();
	}

	public static void logon(final ElrariaLogonActivity instance, final int type,
			final String name, final String password) {
		instance.doLogon(type, name, password);
	}

	/**
	 * One-shot flag: only the next successful login opens the account home instead of returning a
	 * result, and onLogonResult clears it again.
	 */
	public static void setOpenAccountHome(final ElrariaLogonActivity instance) {
		instance.openAccountHome = true;
	}

	/**
	 * Type 0 logs in with the given name and password; type 5 calls logonForResult without a type;
	 * any other type is passed on to logonForResult. Both result-based calls use request code 103,
	 * which onActivityResult turns back into onLogonResult. Dialog 2 stays up until onLogonResult
	 * dismisses it.
	 */
	private void doLogon(final int type, final String name,
			final String password) {
		showDialog(2);

		if (type == 0) {
			AccountLogonHelper.logon(this, name, password, this);
		} else if (type == 5) {
			AccountLogonHelper.logonForResult(this, 103, this);
		} else {
			AccountLogonHelper.logonForResult(this, type, 103, this);
		}
	}

	/**
	 * Uses the user field's window token, so it needs onCreate to have run; onPause calls it as
	 * well.
	 */
	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(userInput.getWindowToken(), 0);
	}
	
	@Override
	public final void onLogonResult(int resultCode) {
		// dismissDialog throws if dialog 2 was never shown through showDialog, so that case is
		// only logged and the result is still handled.
		try {
			dismissDialog(2);
		} catch (Exception ex) {
			AppLogger.logError("ElrariaLogonActivity", "login dialog dismiss error!");
		}
		// Any nonzero code is a failure: -3003 and -3001 both show the name/password message,
		// anything else the generic failure text. Example: a cancelled request 103 arrives as -1
		// and shows logon_failed.
		if (resultCode != 0) {
			int strResId = R.string.logon_failed;
			if (resultCode == -3003) {
				strResId = R.string.name_pwd_error;
			} else if (resultCode == -3001) {
				strResId = R.string.name_pwd_error;
			}
			Toast.makeText(context, strResId, Toast.LENGTH_SHORT).show();
			return;
		} else {
			Toast.makeText(context, R.string.logon_succeed, Toast.LENGTH_SHORT)
					.show();
			if (openAccountHome) {
				// The flag is cleared before the account home starts, so it applies only once.
				openAccountHome = false;
				AccountHomeActivity.startAccountHome(context);
			} else {
				setResult(RESULT_OK, getIntent());
			}
			finish();
		}
	}

	/**
	 * Names must be 3 to 32 characters inclusive: "ab" (2) or a 33-character name gets the length
	 * prompt. userName must be non-null since length() is called on it directly; a null or empty
	 * password gets the empty-password prompt.
	 */
	public final boolean validateInput(String userName, String userPwd) {
		if (userName.length() > 32 || userName.length() < 3) {
			Toast.makeText(context, R.string.register_prompt_user_length,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(userPwd)) {
			Toast.makeText(context, R.string.logon_pwd_empty,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from request 102 is passed straight back to this screen's caller and the
		// screen closes; any other result leaves it open.
		if (requestCode == 102) {
			if (RESULT_OK == resultCode) {
				setResult(resultCode, getIntent());
				finish();
			}
		} else if (103 == requestCode) {
			// Request 103 maps RESULT_OK to 0 and anything else to -1 before reporting it as a
			// login result.
			int resultFlag = 0;
			if (RESULT_OK != resultCode) {
				resultFlag = -1;
			}
			onLogonResult(resultFlag);
		} else if (RESULT_OK == resultCode) {
			// Any other request with RESULT_OK starts a login with no name or password: 101 maps
			// to type 2, 100 to type 1, and anything else to type 0.
			int loginType = 0;
			if (requestCode == 101) {
				loginType = 2;
			} else if (requestCode == 100) {
				loginType = 1;
			}
			doLogon(loginType, null, null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_logon); // 登录主界面
		context = this;
		openAccountHome = false;
		
		String language = DensityUtil.getLanguage(this);
		if (language != null) {
			language = language.trim().toLowerCase(Locale.CHINA);
		}

		logonButton = (Button) findViewById(R.id.btn_logon);
		logonButton.setOnClickListener(clickListener);

		registerButton = findViewById(R.id.btn_register);
		registerButton.setOnClickListener(clickListener);

		userInput = (EditText) findViewById(R.id.logon_user);
		pwdInput = (EditText) findViewById(R.id.logon_pwd);

		forgetPwdView = findViewById(R.id.forget_pwd);
		forgetPwdView.setOnClickListener(clickListener);

		sinaButton = findViewById(R.id.logon_sina_button);
		tencentButton = findViewById(R.id.logon_tencent_button);
		
		sinaButton.setOnClickListener(clickListener);
		tencentButton.setOnClickListener(clickListener);

		// An optional "username" extra pre-fills the name field.
		String username = getIntent().getStringExtra("username");
		if (userInput != null && username != null) {
			userInput.setText(username);
		}
		
		Tabs tabs = (Tabs) findViewById(R.id.tabs_sliding);
		// The tab strip gets a single title.
		tabs.setTabsFromResources(new int[]{ R.string.logon });
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result;
		switch (id) {
		case 1:

			pleaseWaitDialog = new AlertDialog.Builder(context)
					.setMessage(R.string.please_waiting).create();
			pleaseWaitDialog.setCancelable(false);
			result = pleaseWaitDialog;

			break;
		case 2:

			loginDialog = new AlertDialog.Builder(context)
					.setMessage(R.string.waiting_login).create();
			loginDialog.setCancelable(false);
			result = loginDialog;

			break;
		default:
			result = super.onCreateDialog(id);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Closes whichever wait dialog is showing when the screen leaves the foreground.
		if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
			pleaseWaitDialog.dismiss();
		}
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
		hideSoftInput();
	}

}
