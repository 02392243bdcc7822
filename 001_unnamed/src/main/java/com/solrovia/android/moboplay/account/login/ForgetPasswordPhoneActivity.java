/*
 * Collects a verification code and a new password for a phone number passed in through start, then
 * asks AccountApi to reset that account's password. The send-code view also holds state: its tag
 * starts at "1", resetSendCode switches it to "2", and onClick uses it to pick the requestCode
 * argument. requestCode starts a countdown on that same view and requests a code. submit checks
 * the inputs, shows the loading helper and sends the reset, and the callback objects that are
 * handed this activity deal with the results. onCreate must run initViews before initTimer,
 * because the timer is built around the send-code view.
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

public class ForgetPasswordPhoneActivity extends NdAnalyticsActivity implements OnClickListener {

    /**
     * Taken from the PHONE extra once in onCreate and used for both the code request and the reset
     * call.
     */
    private String phone;

    private EditText passwordInput, pinInput;

    private TextView sendCodeView;

    private Button confirmButton;

    ImageView passwordIcon, pinIcon;

    TextView codeTipView;

    /**
     * Created in initTimer. It drives the countdown text on sendCodeView and is cancelled both in
     * resetSendCode and in onDestroy.
     */
    private VerifyCodeTimer countDownTimer;

    AccountLoginHelper loginManager;

    private void initViews() {
        TitleBar.setTitle(this, getString(R.string.find_pwd_title));
        passwordInput = (EditText) findViewById(R.id.input_pwd);
        pinInput = (EditText) findViewById(R.id.pin_number);

        sendCodeView = (TextView) findViewById(R.id.send_code);
        confirmButton = (Button) findViewById(R.id.common_ok);
        passwordIcon = (ImageView) findViewById(R.id.input_pwd_img);
        pinIcon = (ImageView) findViewById(R.id.input_pin_number);
        codeTipView = (TextView) findViewById(R.id.codeTip);
        // Hidden at first, and resetSendCode hides it again.
        codeTipView.setVisibility(View.INVISIBLE);

        // tag "1": code not requested yet, "2": resend
        sendCodeView.setTag(String.valueOf(1));
        sendCodeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        passwordInput.setOnFocusChangeListener(new ForgetPwdPasswordFocusListener(this));
        pinInput.setOnFocusChangeListener(new ForgetPwdPinFocusListener(this));
        pinInput.requestFocus();
    }

    /**
     * Returns without launching when the number is empty or fails isPhoneNumber. Request code 3 is
     * the value ResetPasswardActivity.onActivityResult checks before finishing itself.
     */
    public static void start(Activity context, String phone) {
        if (TextUtils.isEmpty(phone) || !UserInfoHelper.isPhoneNumber(phone)) {
            return;
        }
        Intent intent = new Intent(context, ForgetPasswordPhoneActivity.class);
        intent.putExtra("PHONE", phone);
        context.startActivityForResult(intent, 3);
    }

    private void initTimer() {
        // The total length is sixty times the tick interval, so the countdown runs sixty ticks of
        // ServerConfig.TIMER_INTERVAL each.
        countDownTimer = new VerifyCodeTimer(60L * ServerConfig.TIMER_INTERVAL, ServerConfig.TIMER_INTERVAL, sendCodeView);
        countDownTimer.setFinishText(getString(R.string.verifycode_request));
        countDownTimer.setTimerListener(new ForgetPwdTimerListener(this));
    }

    /**
     * Stops the countdown early and restores the request label so the user can ask again. Tag "2"
     * sends the next tap down the resend branch of onClick.
     */
    final void resetSendCode() {
        countDownTimer.cancel();
        sendCodeView.setTag(String.valueOf(2));
        sendCodeView.setText(getString(R.string.verifycode_request));
        sendCodeView.setClickable(true);
        codeTipView.setVisibility(View.INVISIBLE);
    }

    /**
     * Checks run in order: code present, password present, password at least 6 characters. For
     * example, code "1234" with password "abc12" (5 characters) stops at the length toast, the
     * password field gets focus back, and no request is sent.
     */
    private void submit() {
        String code = pinInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(this, R.string.verifycode_is_null);
            return;
        } else {
            String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtil.show(this, R.string.user_password_is_null);
                passwordInput.requestFocus();
                return;
            } else if (password.length() < 6) {
                ToastUtil.show(this, R.string.pwd_min_lengh);
                passwordInput.requestFocus();
                return;
            } else {
                // Shown before the request starts; onDestroy dismisses it if the screen closes
                // first.
                loginManager.show();
                AccountApi.getInstance().resetPasswordByPhone(this, phone, code, password,
                        new ForgetPwdResetCallback(this));
            }
        }
    }

    /**
     * checkPhone guards both the countdown and the request, and the countdown starts before the
     * network call rather than in its callback.
     */
    public void requestCode(int type) {
        if (UserInfoHelper.checkPhone(this, phone)) {
            countDownTimer.start();
            AccountApi.getInstance().sendVerifyCode(this, phone, false, new ForgetPwdSendCodeCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_code) {
            // Tag "1" calls requestCode(1); any other tag, including the "2" set by resetSendCode,
            // calls requestCode(2).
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
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.forget_password_phone_layout);
        // Null if the activity was started without the PHONE extra.
        phone = getIntent().getStringExtra("PHONE");
        initViews();
        loginManager = new AccountLoginHelper(this);
        initTimer();
    }

    @Override
    public void onDestroy() {
        // The null checks cover a destroy that happens before onCreate assigned these fields.
        if(loginManager!=null){
            loginManager.dismiss();
        }
        if(countDownTimer!= null){
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
