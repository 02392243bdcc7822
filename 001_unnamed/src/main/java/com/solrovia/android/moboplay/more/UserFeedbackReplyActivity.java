/*
 * Collects a contact email and a feedback text and sends them through a background task. The
 * question index from the intent picks the hint of the text field. The email is prefilled from a
 * stored preference or, when none is stored, from a device account whose name looks like an email.
 * Text watchers keep the submit button grey and unclickable until both trimmed fields are
 * non-empty. A click then runs validateAndSubmit, which checks network, presence, format and
 * length before showing a progress view and starting FeedbackSubmitTask. On success this screen
 * and any open question list are finished. The static email and content fields hold the latest
 * trimmed input.
 */
package com.solrovia.android.moboplay.more;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.solrovia.android.moboplay.util.device.NetUtil;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.solrovia.android.moboplay.widget.WaitingView;
import com.elraria.nmarket.R;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserFeedbackReplyActivity extends NdAnalyticsActivity implements
		View.OnClickListener {

	static String email = "";
	static String content = "";
	private static String defaultOption = "1";

	private static String pendingText = "";
	private EditText emailInput;
	private EditText contentInput;
	private TextView titleText1;
	private TextView titleText2;
	private TextView checkboxLabel;
	private CheckBox checkBox;
	private Button submitButton;
	private ImageView divider;
	int feedbackIndex = 0;
	/**
	 * Set once a submit starts, which makes later clicks return early from validateAndSubmit.
	 */
	boolean submitting = false;
	public static boolean created = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_submit);
		readIndexFromIntent();
		bindViews();
		setupViews();
		setupSubmitButton();
		created = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void readIndexFromIntent() {
		try {
			// The index defaults to 0 when the extra is absent, and any exception while reading it
			// also leaves 0.
			feedbackIndex = getIntent().getIntExtra("index", 0);
		} catch (Exception e) {
		}
	}

	private void bindViews() {
		emailInput = (EditText) findViewById(R.id.submit_contract);
		contentInput = (EditText) findViewById(R.id.submit_content);
		titleText1 = (TextView) findViewById(R.id.submit_txt1);
		titleText2 = (TextView) findViewById(R.id.submit_txt2);
		checkboxLabel = (TextView) findViewById(R.id.submit_txt_ckx);
		checkBox = (CheckBox) findViewById(R.id.submit_ckx);
		submitButton = (Button) findViewById(R.id.submit_button);
		divider = (ImageView) findViewById(R.id.submit_line);
	}

	private void setupViews() {

		TitleBar.init(this, R.string.feedback_title,
				new FeedbackReplyTitleClickListener(this));

		String prefix1 = getResources().getString(R.string.feedback_submit_txt1)
				+ "  ";
		String prefix2 = getResources().getString(R.string.feedback_submit_txt2)
				+ "  ";
		String submitText = getResources().getString(R.string.feedback_submit_txt);
		String full1 = prefix1 + submitText;
		String full2 = prefix2 + submitText;
		SpannableStringBuilder style1 = new SpannableStringBuilder(
				full1.toString());
		SpannableStringBuilder style2 = new SpannableStringBuilder(
				full2.toString());
		// The loop runs twice: pass 0 colours each label and its two trailing spaces with
		// common_title, and pass 1 colours the rest with feedback_submit_text. For a 5-character
		// label the spans cover 0 to 7 and 7 to the end.
		for (int i = 0; i < 2; i++) {
			if (i < 1) {
				style1.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.common_title)), 0, prefix1.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				style2.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.common_title)), 0, prefix2.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			} else {
				style1.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.feedback_submit_text)), prefix1.length(),
						full1.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				style2.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.feedback_submit_text)), prefix2.length(),
						full2.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}
		titleText1.setText(style1);
		titleText2.setText(style2);

		checkBox.setVisibility(View.GONE);
		checkboxLabel.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		String contentHint = getResources().getString(R.string.feedback_submit_edit2);
		// Indexes 5, 6 and 7 get the crash, resource and suggestion hints; any other index keeps
		// the general hint.
		if (feedbackIndex == 5) {
			contentHint = getResources().getString(
					R.string.feedback_submit_edit2_crash);
		} else if (feedbackIndex == 6) {
			contentHint = getResources().getString(
					R.string.feedback_submit_edit2_resource);
		} else if (feedbackIndex == 7) {
			contentHint = getResources().getString(
					R.string.feedback_submit_edit2_suggestion);
		}
		contentInput.setHint(contentHint);

		submitButton
				.setTextColor(getResources().getColor(R.color.common_gray_hotkey));
		// Starts with the disabled look, matching the unclickable state set in setupSubmitButton.
		submitButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.comment_submit_no_press));

		emailInput.setNextFocusDownId(contentInput.getId());

		// A stored email takes priority; device accounts are read only when none is saved.
		String feedback_email = PreferenceUtil.getString(
				getApplicationContext(), "FEED_BACK_EMAIL");
		if (!TextUtils.isEmpty(feedback_email)) {
			emailInput.setText(feedback_email);
		} else {
			int androidVersion = NetUtil.getSdkVersion();
			// The account lookup runs only on SDK versions above 7. Each matching account
			// overwrites the field, so the last match is the one shown.
			if (androidVersion > 7) {
				Pattern emailPattern = Patterns.EMAIL_ADDRESS;
				Account[] accounts = AccountManager
						.get(getApplicationContext()).getAccounts();
				for (Account account : accounts) {
					if (emailPattern.matcher(account.name).matches()) {
						String possibleEmail = account.name;
						emailInput.setText(possibleEmail);
					}
				}
			}
		}
	}

	private void setupSubmitButton() {
		submitButton.setOnClickListener(this);
		// setOnClickListener makes the view clickable, so setClickable(false) must come after it
		// for the button to start disabled.
		submitButton.setClickable(false);
		// Watchers are added after setupViews fills in the email, so a prefilled address alone
		// leaves the button disabled until either field changes.
		addTextWatchers();
	}

	private void addTextWatchers() {
		emailInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				updateSubmitButton();
			}
		});

		contentInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				updateSubmitButton();
			}
		});
	}

	final void updateSubmitButton() {
		email = "";
		content = "";
		// Both values are trimmed, so input made only of whitespace counts as empty and keeps the
		// button disabled.
		email = emailInput.getText().toString().trim();
		content = contentInput.getText().toString().trim();
		if ("".equals(email) || "".equals(content)) {
			submitButton.setTextColor(getResources().getColor(
					R.color.common_gray_hotkey));
			submitButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.comment_submit_no_press));
			submitButton.setClickable(false);
		} else {
			submitButton.setTextColor(getResources().getColor(
					R.color.android_white));
			submitButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.common_button_selector_blue));
			submitButton.setClickable(true);
		}
	}

	final void closeActivity() {
		finish();
	}

	/**
	 * Builds a form-encoded body. URLEncoder turns spaces into plus signs and escapes separators,
	 * so an info value of "a b&c" becomes info=a+b%26c and cannot split into extra fields. The
	 * one-argument encode uses the platform default charset.
	 */
	final String buildRequestBody(int optionId, String email, String info) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("option=" + optionId);
		buffer.append("&email=" + URLEncoder.encode(email));
		buffer.append("&info=" + URLEncoder.encode(info));
		return buffer.toString();
	}

	private void validateAndSubmit() {

		email = "";
		content = "";
		email = emailInput.getText().toString().trim();
		content = contentInput.getText().toString().trim();

		// The guard comes after the fields are reread, so the static email and content are
		// refreshed even on a click that is ignored.
		if (submitting) {
			return;
		}
		// Checks run in a fixed order and only the first failure is shown: network, empty email,
		// empty text, email format, then email length.
		if (!NetUtil
				.isNetworkAvailable(getApplicationContext())) {
			ToastUtil.show(getApplicationContext(),
					getString(R.string.stop_status_net_link_error));
		} else if ("".equals(email)) {
			ToastUtil.show(getApplicationContext(),
					getResources().getString(R.string.feedback_submit_email_null));
		} else if ("".equals(content)) {
			ToastUtil.show(getApplicationContext(),
					getResources().getString(R.string.feedback_submit_content_null));
		} else {
			// The address needs a local part of letters, digits, underscores, hyphens or dots,
			// then either a bracketed numeric prefix or dotted labels, and it must end in 2 to 4
			// letters or 1 to 3 digits. A single word after the @ with no dot fails.
			Pattern checkEmail = Pattern
					.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
			Matcher myMatch = checkEmail.matcher(email);
			if (!myMatch.matches()) {
				ToastUtil.show(getApplicationContext(),
						getResources().getString(R.string.feedback_submit_email_error));
			} else if (email.length() > 220) {
				ToastUtil.show(getApplicationContext(),
						getResources().getString(R.string.feedback_submit_email_long));
			} else {
				// Progress is shown and submitting is set before the task starts, so a quick
				// second click returns early.
				WaitingView.showProgress(this);
				submitting = true;
				submitFeedback();
			}
		}
	}

	private void submitFeedback() {
		// The task gets this activity and an empty argument array.
		new FeedbackSubmitTask(this).execute(new String[0]);
	}

	/**
	 * Finishes UserFeedbackActivity.instance too when it is set, since the question list is
	 * finished together with this screen.
	 */
	final void onSubmitSuccess(Context context) {
		finish();
		if (UserFeedbackActivity.instance != null) {
			UserFeedbackActivity.instance.finish();
		}
		// The toast goes through the passed context because this activity has already been told to
		// finish.
		ToastUtil.show(context,R.string.feedback_submit_toast_5);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Only the submit button is handled; clicks from any other view do nothing.
		case R.id.submit_button:
			validateAndSubmit();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the screen without sending the input and consumes the key.
			closeActivity();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
