/*
 * Changes the account password. The user enters a new password twice, plus the current one when
 * the old-password row is shown, then taps the title-bar action to send AccountApi.changePassword.
 * The haspwd extra decides whether the old-password row appears, so it must be read before
 * initViews runs. The forget link hands off to UserInfoHelper.forgetPassword, and this screen
 * finishes when any result for request code 3 comes back. Checks run through submit, then
 * validate, then resetPassword, and each stops with a toast at the first failure.
 */
package com.solrovia.android.moboplay.account.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrovia.android.moboplay.account.service.AccountApi;
import com.solrovia.android.moboplay.account.userinfo.UserInfoHelper;
import com.solrovia.android.moboplay.account.widget.AccountLoginHelper;
import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.elraria.nmarket.R;

@SuppressLint("HandlerLeak")
public class ResetPasswardActivity extends NdAnalyticsActivity implements OnClickListener {

    private ImageView backView;
    private TextView submitView;
    private TextView accountView;
    private EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;
    /**
     * Shown as-is in accountView and taken from the "account" extra.
     */
    private String account;

    private TextView forgetView;
    private LinearLayout oldPasswordLayout;

    /**
     * A value of 1 shows the old-password row. Any other value, including the default 0, hides it,
     * and the change is then sent with an empty old password.
     */
    private int hasPassword;

    AccountLoginHelper loginManager;

    @SuppressLint("HandlerLeak")
    private void initViews() {
        View commonTitle = findViewById(R.id.layout_top);
        TextView titleView = (TextView) commonTitle.findViewById(R.id.name_label);
        titleView.setText(R.string.user_reset_pwd);
        backView = (ImageView) commonTitle.findViewById(R.id.common_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);

        // The title bar's R.id.register view is reused as this screen's submit action, and onClick
        // routes that id to submit.
        submitView = (TextView) commonTitle.findViewById(R.id.register);
        submitView.setVisibility(View.VISIBLE);
        submitView.setText(R.string.clean_onekey_end);
        submitView.setOnClickListener(this);

        oldPasswordInput = (EditText) findViewById(R.id.old_passward);
        oldPasswordLayout = (LinearLayout) findViewById(R.id.old_passward_layout);
        // Relies on hasPassword having been read in onCreate first; if initViews ran earlier, the
        // row would always be hidden.
        if (hasPassword == 1) {
            oldPasswordLayout.setVisibility(View.VISIBLE);
        } else {
            oldPasswordLayout.setVisibility(View.GONE);
        }

        accountView = (TextView) findViewById(R.id.current_account);
        accountView.setText(account);
        newPasswordInput = (EditText) findViewById(R.id.first_passward);
        confirmPasswordInput = (EditText) findViewById(R.id.second_passward);

        forgetView = (TextView) findViewById(R.id.forget_ps);
        forgetView.getPaint().setAntiAlias(true);
        forgetView.setOnClickListener(this);
    }

    /**
     * The new password must be 6 to 12 characters inclusive, and then the two entries must match
     * exactly. For example, "abcdefg" confirmed as "abcdefh" passes both length checks but fails
     * the match, and focus goes back to the new-password field.
     */
    private void validate(String oldPassword) {
        if (newPasswordInput == null || confirmPasswordInput == null) {
            return;
        }
        String newPassword = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        if (newPassword.length() < 6) {
            ToastUtil.show(this, R.string.pwd_min_lengh);
            newPasswordInput.requestFocus();
            return;
        }
        if (newPassword.length() > 12) {
            ToastUtil.show(this, R.string.pwd_max_lengh);
            newPasswordInput.requestFocus();
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            ToastUtil.show(this, R.string.pwd_no_match);
            newPasswordInput.requestFocus();
            return;
        }
        resetPassword(oldPassword, newPassword);
    }

    private void resetPassword(String oldPassword, String newPassword) {
        // Shown before the call and dismissed in onDestroy. The callback receives the new
        // password.
        loginManager.show();
        AccountApi.getInstance().changePassword(this, oldPassword, newPassword, new ChangePasswordCallback(this,newPassword));
    }

    private void submit() {
        // The old password is required only when its row is visible. When the row is hidden, the
        // emptiness check is skipped and an empty string is sent.
        if (oldPasswordInput != null && oldPasswordLayout.getVisibility() == View.VISIBLE) {
            String oldPassword = oldPasswordInput.getText().toString();
            if (TextUtils.isEmpty(oldPassword)) {
                ToastUtil.show(this, R.string.reset_hint_old_pwd);
                return;
            } else {
                validate(oldPassword);
            }
        } else {
            validate("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes on request code 3 whatever the result code is.
        // ForgetPasswordPhoneActivity.start launches with that same code.
        if(requestCode == 3){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.register) {
            submit();
        } else if (id == R.id.common_back) {
            finish();
        } else if (id == R.id.forget_ps) {
            UserInfoHelper.forgetPassword(this, loginManager);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_reset_passward);
        // Any exception here is swallowed, leaving account null and hasPassword 0.
        try {
            account = getIntent().getStringExtra("account");
            hasPassword = getIntent().getIntExtra("haspwd", 0);
        } catch (Exception e) {

        }
        initViews();
        loginManager = new AccountLoginHelper(this);
    }

    @Override
    public void onDestroy() {
        if(loginManager!=null){
            loginManager.dismiss();
        }
        super.onDestroy();
    }

}
