/*
 * Runs the first registration step: the user enters a phone number, it is checked locally, and
 * then a verification code is requested. submitPhone validates the number with UserInfoHelper,
 * shows the loading dialog and passes the phone to AccountApi with a PhoneCodeCallback. An OK
 * result for request code 2 finishes this screen with OK, which lets the screen that launched it
 * react as well. Links on the screen lead back to the caller or to the bundled license page.
 */
package com.solrovia.android.moboplay.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrovia.android.moboplay.account.service.AccountApi;
import com.solrovia.android.moboplay.account.widget.AccountLoginHelper;
import com.solrovia.android.moboplay.account.userinfo.UserInfoHelper;
import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.web.WebViewActivity;
import com.solrovia.commonlib.text.PhoneTextWatcher;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.elraria.nmarket.R;

public class ValidatePhoneActivity extends NdAnalyticsActivity implements OnClickListener {

	EditText phoneEdit;
	Button nextButton;
	AccountLoginHelper loadingDialog;
	TextView loginLink;

	private TextView hintView;

	private void submitPhone() {
		// Blocks repeated taps while a code request is pending. The button is made clickable again
		// when validation rejects the number.
		nextButton.setClickable(false);
		String phone = phoneEdit.getText().toString();
		// A valid number shows the loading dialog before the asynchronous code request, and the
		// callback receives the same phone string.
		if (UserInfoHelper.checkPhone(this, phone)) {
			loadingDialog.show();
			AccountApi.getInstance().requestPhoneCode(this, phone, new PhoneCodeCallback(this, phone));
		} else {
			nextButton.setClickable(true);
		}
	}

	/**
	 * INVISIBLE keeps the hint's layout space, so hiding it does not shift the views below. The
	 * text is set in both cases.
	 */
	final void showHint(boolean visible, String message) {
		if (visible) {
			hintView.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.INVISIBLE);
		}
		hintView.setText(message);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 2:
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
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.loginTV:
				finish();
				break;
			case R.id.nextBtn:
				submitPhone();
				break;
			case R.id.protocol:
				// Logs the event id, then opens the bundled license HTML in WebViewActivity
				// through its URL and TITLE extras.
				EventLogger.logEvent(this, 2009039);
				Intent viewIntent = new Intent(this, WebViewActivity.class);
				viewIntent.putExtra("URL", "file:///android_asset/license.html");
				viewIntent.putExtra("TITLE", getString(R.string.about_watch_agreement));
				startActivity(viewIntent);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.validate_phone_layout);

		TitleBar.init(this, getString(R.string.register_title));

		loginLink = (TextView) findViewById(R.id.loginTV);
		String part1 = getString(R.string.register_has_account_1);
		String part2 = getString(R.string.register_has_account_2);
		String text = part1 + part2;
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// Colours each of the two string parts with its own span. Both spans use the same colour
		// resource, split at the length of part1.
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.register_color)), 0, part1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.register_color)), part1.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		loginLink.setText(builder);
		loginLink.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.nextBtn);
		nextButton.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.phoneET);
		// Reformats the phone text as it is typed.
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		hintView = (TextView) findViewById(R.id.hint);
		loadingDialog = new AccountLoginHelper(this);
		findViewById(R.id.protocol).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the dialog here keeps it from outliving the activity's window.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
