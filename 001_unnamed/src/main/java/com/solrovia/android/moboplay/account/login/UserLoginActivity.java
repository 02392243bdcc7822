/*
 * Runs the login screen, where the user types a name and password or picks a saved account from a
 * drop-down list. onCreate builds the views, creates the loading dialog and starts a
 * PreloadThread; mergeAccountList combines two account sources into accountItems. login checks
 * that both fields are filled, shows the dialog and hands the credentials to AccountApi with a
 * LoginCallback. The register button opens ValidatePhoneActivity for a result, and an OK result
 * for request code 1 or 3 closes this screen with OK as well.
 */
package com.solrovia.android.moboplay.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrovia.android.moboplay.account.adapter.AccountListAdapter;
import com.solrovia.android.moboplay.account.service.AccountApi;
import com.solrovia.android.moboplay.account.manager.CurrentUserStore;
import com.solrovia.android.moboplay.account.model.AccountRecord;
import com.solrovia.android.moboplay.account.bean.UserInfo;
import com.solrovia.android.moboplay.account.widget.AccountLoginHelper;
import com.solrovia.android.moboplay.account.ui.HeightAnimation;
import com.solrovia.android.moboplay.account.userinfo.UserInfoHelper;
import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.util.display.DensityUtil;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.solrovia.commonlib.CryptoConstants;
import com.solrovia.commonlib.crypto.CryptoUtil;
import com.teltenor.pay.activity.components.AccountItem;
import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import unnamed.SavedAccount;

public class UserLoginActivity extends NdAnalyticsActivity implements OnClickListener, OnItemClickListener, OnCheckedChangeListener {

	/**
	 * Length in milliseconds of each expand or collapse animation of the account list.
	 */
	private final int animDuration = 330;
	private EditText userNameEdit;
	private TextView forgetPasswordView;
	CheckBox accountArrow;
	private RelativeLayout accountsLayout;
	ListView accountListView;
	private Button loginButton;
	private Button registerButton;

	EditText passwordEdit;
	ImageView passwordIcon; // 密码图标
	ImageView userNameIcon; // 用户名图标
	AccountListAdapter accountAdapter; // 账户列表
	AccountLoginHelper loadingDialog;

	private TextView.OnEditorActionListener editorActionListener = new UsernameEditorActionListener(this);

	/**
	 * Filled by mergeAccountList, which appends to it, so it must be created before that call.
	 */
	ArrayList<AccountItem> accountItems;
	Runnable refreshTask = new RefreshRunnable(this);

	/**
	 * Pixel height of the expanded account list, set when the list opens and reused when it
	 * closes.
	 */
	int animEmpty;

	private void animateHeight(final View v, final int begin, final int end) {
		final Animation anim = new HeightAnimation(v, begin, end);
		anim.setDuration(animDuration);
		v.startAnimation(anim);
	}

	/**
	 * Merges accounts keyed by username: saved entries go in first, then each record either
	 * updates the entry with the same account key or adds its own item. The map removes
	 * duplicates, and a later entry with the same key wins. Items are appended in HashMap order,
	 * which is not input order.
	 */
	void mergeAccountList(List<SavedAccount> accountEntries, List<AccountRecord> accountRecords) {
		Map<String, AccountItem> map = new HashMap<String, AccountItem>();
		if (accountEntries != null && !accountEntries.isEmpty()) {
			for (int i = 0; i < accountEntries.size(); i++) {
				AccountItem accountItem = new AccountItem(accountEntries.get(i));
				map.put(accountEntries.get(i).username, accountItem);
			}
		}

		// With no records, only the saved entries go into the list.
		if (accountRecords == null || accountRecords.isEmpty()) {
			for (Entry<String, AccountItem> ai : map.entrySet()) {
				accountItems.add(ai.getValue());
			}
			return;
		}

		for (int i = 0; i < accountRecords.size(); i++) {
			AccountItem accountItem;
			AccountRecord record = accountRecords.get(i);
			// A match turns the saved entry into type 2, fills in its password and display name
			// from the record, and sets merged.
			if (map.containsKey(accountRecords.get(i).account)) {
				accountItem = map.get(accountRecords.get(i).account);
				accountItem.account = record.account;
				accountItem.type = 2;
				// If decryption throws, the error is printed and the item keeps its earlier
				// password.
				try {
					accountItem.password = new String(CryptoUtil.decrypt(record.encryptedPassword, record.encryptedPassword.length, CryptoConstants.getDeviceKey()), "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The display name depends on the login type: 2 uses userName, 3 uses nickName,
				// and any other value uses the account itself. For example, a record with
				// loginType 3 shows its nickName.
				switch (record.loginType) {
					case 2:
						accountItem.userName = record.userName;
						break;
					case 3:
						accountItem.userName = record.nickName;
						break;
					default:
						accountItem.userName = record.account;
						break;
				}
				accountItem.merged = true;
			} else {
				accountItem = new AccountItem(accountRecords.get(i));
			}
			// Stores the updated or new item under the record's account key, replacing any entry
			// with the same key.
			map.put(accountRecords.get(i).account, accountItem);
		}
		for (Entry<String, AccountItem> ai : map.entrySet()) {
			accountItems.add(ai.getValue());
		}
	}

	private void initViews() {
		TextView titleTextView = (TextView) findViewById(R.id.name_label);
		titleTextView.setText(R.string.user_login);
		ImageView back = (ImageView) findViewById(R.id.common_back);
		back.setOnClickListener(this);

		TextView register = (TextView) findViewById(R.id.register);
		register.setVisibility(View.GONE);
		userNameEdit = (EditText) findViewById(R.id.input_user);
		userNameEdit.setOnEditorActionListener(editorActionListener);
		passwordEdit = (EditText) findViewById(R.id.input_pwd);
		passwordIcon = (ImageView) findViewById(R.id.input_pwd_img);
		userNameIcon = (ImageView) findViewById(R.id.input_user_img);
		forgetPasswordView = (TextView) findViewById(R.id.forget_password);
		accountArrow = (CheckBox) findViewById(R.id.user_name_arrow);
		accountsLayout = (RelativeLayout) findViewById(R.id.accountsLayout);
		accountListView = (ListView) findViewById(R.id.accountListView);
		forgetPasswordView.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.user_login);
		loginButton.setOnClickListener(this);

		registerButton = (Button) findViewById(R.id.registerBtn);
		registerButton.setOnClickListener(this);

		userNameEdit.setOnFocusChangeListener(new UsernameFocusListener(this));
		passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));

		accountArrow.setOnCheckedChangeListener(this);

		// 恢复上次原有的用户名
		UserInfo currentUser = CurrentUserStore.getCurrentUser();
		if (currentUser != null) {
			userNameEdit.setText(currentUser.userName);
			passwordEdit.requestFocus();
		} else {
			userNameEdit.setText("");
			userNameEdit.requestFocus();
		}
	}

	public void attemptLogin() {
		if (userNameEdit != null && passwordEdit != null) {
			login(userNameEdit.getText().toString(), passwordEdit.getText().toString());
		}
	}

	/**
	 * Empty input shows a toast and moves focus to the field at fault, without any network call.
	 * loadingDialog is created in onCreate, so this needs onCreate to have finished.
	 */
	public void login(String userName, String password) {
		if (TextUtils.isEmpty(userName)) {
			ToastUtil.show(this, R.string.user_name_is_null);
			userNameEdit.requestFocus();
		} else if (TextUtils.isEmpty(password)) {
			ToastUtil.show(this, R.string.user_password_is_null);
			passwordEdit.requestFocus();
		} else {
			loadingDialog.show();
			AccountApi.getInstance().login(this, userName, password, new LoginCallback(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Request 1 is the registration flow started from onClick. After a successful
			// registration or the request-3 flow, this login screen is no longer needed.
			case 1:
			case 3:
				if (resultCode == RESULT_OK) {
					setResult(RESULT_OK);
					finish();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Closes the loading dialog before the activity goes back.
		if (null != loadingDialog) {
			loadingDialog.dismiss();
		}
		super.onBackPressed();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.user_name_arrow:
				if (accountAdapter != null) {
					if (isChecked) {
						int count = accountAdapter.getCount();
						// The list opens to at most four 38dp rows plus 1dp. For example, with 6
						// accounts at density 2: 4*76 + 2 = 306 px.
						if (count > 4) {
							animEmpty = 4 * DensityUtil.dip2px(this, 38) + DensityUtil.dip2px(this, 1);
						} else {
							animEmpty = count * DensityUtil.dip2px(this, 38) + DensityUtil.dip2px(this, 1);
						}
						animateHeight(accountsLayout, 0, animEmpty);
					} else {
						animateHeight(accountsLayout, 1, animEmpty);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.common_back) {
			finish();
		} else if (id == R.id.forget_password) {
			// Passes the shared loading dialog so the forgot-password flow can show progress.
			UserInfoHelper.forgetPassword(this, loadingDialog);
		} else if (id == R.id.user_login) {
			attemptLogin();
		} else if (id == R.id.registerBtn) {
			Intent intent = new Intent(this, ValidatePhoneActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.session_user_login);

		initViews();
		// Created after initViews, so a login can only start once both exist.
		loadingDialog = new AccountLoginHelper(this);

		// 预加载历史帐户
		new PreloadThread(this).start();
	}

	@Override
	public void onDestroy() {
		if (null != loadingDialog) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Logs in straight away with the stored name and password of the tapped account. If there
		// is no item at that position, a notice is shown instead.
		AccountItem item = accountAdapter.getAccountItem(position);
		if (item != null)
			login(item.userName, item.password);
		else
			Toast.makeText(this, R.string.nduo_notice_data_error_relogin, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
