/*
 * Registers a new account for a phone number passed in through start: the user requests a
 * verification code, enters it along with a password, and submit sends phone, code and password to
 * AccountApi.register. A VerifyCodeTimer attached to the send-code view counts down after each
 * code request. resetSendCode stops that timer and changes the view's tag from "1" to "2", and
 * onClick reads the tag to choose the requestCode argument. Results come back through callback and
 * listener objects that are handed this activity. The loading helper also acts as a guard: while
 * it reports showing, submit does nothing.
 */
package com.solrovia.android.moboplay.account.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovia.android.moboplay.account.service.AccountApi;
import com.solrovia.android.moboplay.account.service.VerifyCodeTimer;
import com.solrovia.android.moboplay.account.userinfo.UserInfoHelper;
import com.solrovia.android.moboplay.account.widget.AccountLoginHelper;
import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.event.ServerConfig;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.elraria.nmarket.R;

public class RegisterActivity extends NdAnalyticsActivity implements OnClickListener {

    /**
     * Taken from the PHONE extra in onCreate. start launches this screen only with a value that
     * passes isPhoneNumber.
     */
    private String phone;

    private EditText passwordInput, pinInput;

    private TextView sendCodeView;

    private Button confirmButton;

    ImageView passwordIcon, pinIcon;

    /**
     * Hidden at first, and hidden again whenever resetSendCode runs.
     */
    TextView codeTipView;

    private VerifyCodeTimer countDownTimer;

    AccountLoginHelper loginManager;

    private void initViews() {
        TitleBar.setTitle(this, getString(R.string.register_title));
        passwordInput = (EditText) findViewById(R.id.input_pwd);
        pinInput = (EditText) findViewById(R.id.pin_number);

        sendCodeView = (TextView) findViewById(R.id.send_code);
        confirmButton = (Button) findViewById(R.id.common_ok);

        passwordIcon = (ImageView) findViewById(R.id.input_pwd_img);
        pinIcon = (ImageView) findViewById(R.id.input_pin_number);

        codeTipView = (TextView) findViewById(R.id.codeTip);
        codeTipView.setVisibility(View.INVISIBLE);
        // tag "1": code not requested yet, "2": resend
        sendCodeView.setTag(String.valueOf(1));
        sendCodeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        passwordInput.setOnFocusChangeListener(new RegisterPasswordFocusListener(this));
        pinInput.setOnFocusChangeListener(new RegisterPinFocusListener(this));
        // Focus goes to the code field, since the phone number is already fixed by the extra.
        pinInput.requestFocus();
    }

    /**
     * An empty or invalid number makes this a no-op. Request code 2 identifies this screen's
     * result to the launching activity.
     */
    public static void start(Activity context, String phone) {
        if (TextUtils.isEmpty(phone) || !UserInfoHelper.isPhoneNumber(phone)) {
            return;
        }
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("PHONE", phone);
        context.startActivityForResult(intent, 2);
    }

    private void initTimer() {
        // Sixty ticks of ServerConfig.TIMER_INTERVAL in total.
        countDownTimer = new VerifyCodeTimer(60L * ServerConfig.TIMER_INTERVAL, ServerConfig.TIMER_INTERVAL, sendCodeView);
        countDownTimer.setFinishText(getString(R.string.verifycode_request));
        countDownTimer.setTimerListener(new RegisterTimerListener(this));
    }

    /**
     * The isShowing check blocks a repeat tap while an earlier register request still has the
     * helper up. After that, the code must be non-empty and the password at least 6 characters: a
     * 6-character password passes, while a 5-character one shows the minimum-length toast and
     * moves focus to the password field.
     */
    private void submit() {
        if (loginManager.isShowing()) {
            return;
        }
        String code = pinInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(this, R.string.verifycode_is_null);
            return;
        } else {
            final String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtil.show(this, R.string.user_password_is_null);
                passwordInput.requestFocus();
                return;
            } else if (password.length() < 6) {
                ToastUtil.show(this, R.string.pwd_min_lengh);
                passwordInput.requestFocus();
                return;
            } else {
                loginManager.show();
                AccountApi.getInstance().register(this, phone, code, password, new RegisterSubmitCallback(this));
            }
        }
    }

    /**
     * Stops the countdown, sets tag "2" for the resend branch, restores the request label,
     * re-enables clicks and hides the code tip.
     */
    final void resetSendCode() {
        countDownTimer.cancel();
        sendCodeView.setTag(String.valueOf(2));
        sendCodeView.setText(getString(R.string.verifycode_request));
        sendCodeView.setClickable(true);
        codeTipView.setVisibility(View.INVISIBLE);
    }

    public void requestCode(int type) {
        // If checkPhone rejects the number, neither the countdown nor the request happens.
        // Otherwise the countdown starts first, then the code request is sent with false as its
        // third argument.
        if (UserInfoHelper.checkPhone(this, phone)) {
            countDownTimer.start();
            AccountApi.getInstance().sendVerifyCode(this, phone, false, new RegisterSendCodeCallback(this));
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_code) {
            String sendCodeTag = (String) sendCodeView.getTag();
            if (String.valueOf(1).equals(sendCodeTag)) {
                requestCode(1);
            } else {
                requestCode(2);
            }
        } else if (id == R.id.common_ok) {
            submit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.register_layout);
        // Null if the extra is absent. It must be set before any code request or submit reads it.
        phone = getIntent().getStringExtra("PHONE");
        initViews();
        loginManager = new AccountLoginHelper(this);
        initTimer();
    }

    @Override
    public void onDestroy() {
        // Dismisses the helper and cancels the timer before super.onDestroy, and both are
        // null-checked.
        if(loginManager!=null){
            loginManager.dismiss();
        }
        if(countDownTimer!= null){
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

}
