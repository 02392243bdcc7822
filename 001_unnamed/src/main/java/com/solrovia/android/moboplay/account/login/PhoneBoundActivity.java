/*
 * Lets the signed-in user bind a new phone number: the user types the number, requests a code for
 * it, and the number and code are sent to AccountApi.bindPhone. Unlike the reset and register
 * screens, the number is read from the input field each time instead of from an intent extra, and
 * checkPhone checks it before both the code request and the bind. The send-code view's tag ("1" at
 * first, "2" after resetSendCode) picks the argument passed to requestCode. A VerifyCodeTimer
 * built in initTimer drives that view's countdown text.
 */
package com.solrovia.android.moboplay.account.login;

import android.annotation.SuppressLint;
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

/**
 * 绑定新手机号页面
 */
@SuppressLint("HandlerLeak")
public class PhoneBoundActivity extends NdAnalyticsActivity implements OnClickListener {

    private EditText phoneInput, pinInput;

    private TextView sendCodeView, hintView;
    ImageView phoneIcon, pinIcon;
    private Button confirmButton;

    AccountLoginHelper loginManager;

    /**
     * Created in initTimer, which runs after initViews because the timer needs sendCodeView.
     */
    VerifyCodeTimer countDownTimer;


    @SuppressLint("HandlerLeak")
    private void initViews() {
        TitleBar.setTitle(this, getString(R.string.phone_bound_title));
        phoneInput = (EditText) findViewById(R.id.new_phone);
        pinInput = (EditText) findViewById(R.id.pin_number);
        hintView = (TextView) findViewById(R.id.hint);
        sendCodeView = (TextView) findViewById(R.id.send_code);
        confirmButton = (Button) findViewById(R.id.common_ok);
        phoneIcon = (ImageView) findViewById(R.id.input_new_phone);
        pinIcon = (ImageView) findViewById(R.id.input_pin_number);

        // tag "1": code not requested yet, "2": resend
        sendCodeView.setTag(String.valueOf(1));
        sendCodeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        phoneInput.setOnFocusChangeListener(new PhoneBoundPhoneFocusListener(this));
        pinInput.setOnFocusChangeListener(new PhoneBoundPinFocusListener(this));
        // Focus starts on the number field, since a number is needed before a code can be
        // requested.
        phoneInput.requestFocus();
    }

    /**
     * The text is set in both branches, so hiding the hint still replaces its message.
     */
    final void showHint(boolean isShow, String message) {
        if (isShow) {
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.INVISIBLE);
        }
        hintView.setText(message);
    }

    private void initTimer() {
        // Sixty ticks of ServerConfig.TIMER_INTERVAL in total.
        countDownTimer = new VerifyCodeTimer(60L * ServerConfig.TIMER_INTERVAL, ServerConfig.TIMER_INTERVAL, sendCodeView);
        countDownTimer.setFinishText(getString(R.string.verifycode_request));
        countDownTimer.setTimerListener(new PhoneBoundTimerListener(this));
    }


    /**
     * The phone check comes first, then the check that a code was entered. Only when both pass is
     * the loading helper shown and bindPhone called, and the callback receives the same phone
     * string that was sent.
     */
    private void submit() {
        String phone = phoneInput.getText().toString();
        if (!UserInfoHelper.checkPhone(this, phone)) {
            return;
        }
        String pin = pinInput.getText().toString();
        if (TextUtils.isEmpty(pin)) {
            ToastUtil.show(this, R.string.verifycode_is_null);
            return;
        }

        loginManager.show();
        AccountApi.getInstance().bindPhone(this, phone, pin, new PhoneBoundBindCallback(this,phone));
    }

    /**
     * Cancels the countdown, sets tag "2" so onClick takes the resend branch, and makes the label
     * clickable again. This screen has no code tip to hide.
     */
    final void resetSendCode(){
        countDownTimer.cancel();
        sendCodeView.setTag(String.valueOf(2));
        sendCodeView.setText(getString(R.string.verifycode_request));
        sendCodeView.setClickable(true);
    }

    /**
     * Only validates the typed number and sends the request; this method does not start
     * countDownTimer. The third argument is true here, while the reset and register screens pass
     * false.
     */
    public void requestCode(int type) {
        String phone = phoneInput.getText().toString();
        if (!UserInfoHelper.checkPhone(this, phone)) {
            return;
        }
        AccountApi.getInstance().sendVerifyCode(this, phone, true, new PhoneBoundSendCodeCallback(this));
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
        // Must come before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phone_bound_layout);
        initViews();
        loginManager = new AccountLoginHelper(this);
        initTimer();
    }

    @Override
    public void onDestroy() {
        // The null guards cover a destroy that happens before onCreate reached these assignments.
        if(loginManager!=null){
            loginManager.dismiss();
        }
        if(countDownTimer!= null){
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
