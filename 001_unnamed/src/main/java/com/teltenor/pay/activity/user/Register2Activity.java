/*
 * Second step of registration: onCreate reads the phone number from the intent, binds the code,
 * password and link views, and sets up a verify-code timer on the send-code view. submit checks
 * the entered code and password, then calls AccountApi.register with the package name and version
 * from the inherited payVo. A new code is requested through sendVerifyCode, and the helper
 * listener and callback classes call back into this activity.
 */
package com.teltenor.pay.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrovia.android.moboplay.account.service.AccountApi;
import com.solrovia.android.moboplay.account.service.VerifyCodeTimer;
import com.solrovia.android.moboplay.account.userinfo.UserInfoHelper;
import com.solrovia.android.moboplay.event.ServerConfig;
import com.teltenor.pay.activity.BaseProgressActivity;
import com.elraria.nmarket.R;

public class Register2Activity extends BaseProgressActivity implements View.OnClickListener{
	public static String PHONE_KEY="phone";
	private String phone;
	private EditText pinNumberInput,passwordInput;
	private TextView sendCodeView;
	VerifyCodeTimer countDownTimer;
	TextView errorPrefixView;
	void showError(String msg){
		errorPrefixView.setText(msg);
		errorPrefixView.setVisibility(View.VISIBLE);
	}
	private void startCountDown(){
		countDownTimer=new VerifyCodeTimer(ServerConfig.TIMER_INTERVAL*60L, ServerConfig.TIMER_INTERVAL, sendCodeView);
		countDownTimer.setFinishText(getString(R.string.verifycode_request));
		countDownTimer.setTimerListener(new RegisterCountDownListener(this));
	}
	final void resetSendCode(){
		countDownTimer.cancel();
		sendCodeView.setTag(String.valueOf(2));
		sendCodeView.setText(getString(R.string.verifycode_request));
		sendCodeView.setClickable(true);
	}
	/**
	 * Same checks as the reset-password screen but without moving focus; a password needs at least
	 * 6 characters.
	 */
	final void submit(){
		String vfcode=pinNumberInput.getText().toString();
		if(TextUtils.isEmpty(vfcode)){
			showError(getString(R.string.verifycode_is_null));
			return;
		}
		String pwd=passwordInput.getText().toString();
		if(TextUtils.isEmpty(pwd)){
			showError(getString(R.string.user_password_is_null));
			return;
		}
		if(pwd.length()<6){
			showError(getString(R.string.pwd_min_lengh));
			return;
		}
		showProgress(true);
		// payVo must be non-null here, since its pkgName and pkgVersion are read.
		AccountApi.getInstance().register(this, phone, vfcode, pwd,payVo.pkgName,payVo.pkgVersion, new RegisterCallback(this));
	}
	public void sendVerifyCode(int type) {
		boolean checkPhone=UserInfoHelper.checkPhone(this, phone);
		if(checkPhone){
			showProgress(true);
			AccountApi.getInstance().sendVerifyCode(this, phone,false, new RegisterSendCodeCallback(this));
		}
	}
	/**
	 * Both listeners are created with the activity when it is constructed, before onCreate runs.
	 */
	View.OnClickListener protocolListener=new ProtocolClickListener(this);
	View.OnClickListener loginListener=new LoginClickListener(this);
	
	@Override
	public void onBackPressed() {
		// goBack runs first, and then the inherited back handling runs too.
		goBack();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.send_code){
			String type=(String) sendCodeView.getTag();
			if(String.valueOf(1).equals(type))
				sendVerifyCode(1);
			else
				sendVerifyCode(2);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nduo_pay_register2);
		View loginView=findViewById(R.id.login);
		// The login and register views are optional in the layout and checked for null, unlike the
		// protocol view, which must exist.
		if(loginView!=null)
			loginView.setOnClickListener(loginListener);
		allowCancel();
		Intent intent=getIntent();
		phone=intent.getStringExtra(PHONE_KEY);
		errorPrefixView=(TextView)findViewById(R.id.error_perfix);
		findViewById(R.id.protocol).setOnClickListener(protocolListener);
		passwordInput=(EditText)findViewById(R.id.input_pwd);
		pinNumberInput=(EditText)findViewById(R.id.pin_number);
		sendCodeView=(TextView)findViewById(R.id.send_code);
		// Tag "1" marks the first request; resetSendCode changes it to "2", and onClick reads the
		// tag to choose the argument.
		sendCodeView.setTag(String.valueOf(1));
		sendCodeView.setOnClickListener(this);
		View registerBtn=findViewById(R.id.btn_register);
		if(registerBtn!=null)
			registerBtn.setOnClickListener(new RegisterClickListener(this));
		// Called last, so sendCodeView is already bound when the timer receives it.
		startCountDown();
	}
}
