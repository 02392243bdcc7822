/*
 * Second step of password recovery: it shows where the verification code went, accepts the code
 * and limits how often a new code can be requested. initViews reads captchaId, username and mail
 * from the intent and adapts the layout for a mobile number versus an email account. It then
 * starts a one-second countdown on a daemon Timer. The countdown value, resend views and handler
 * are exposed through static accessors, and this activity is passed to the countdown task,
 * countdown runnable and click listeners. Resending builds a VerifyCaptchaRequest from the current
 * and old captcha ids and runs it on a RequestThread with a FetchPasswordCaptchaCallback.
 */
package com.teltenor.pay.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltenor.pay.NduoPayApp;
import com.teltenor.pay.activity.BaseProgressActivity;
import com.elraria.nmarket.R;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.EllipsizeStartListener;
import unnamed.ErrorHideWatcher;
import unnamed.FetchPasswordCaptchaCallback;
import unnamed.FetchPasswordCountdownRunnable;
import unnamed.FetchPasswordCountdownTask;
import unnamed.FetchPasswordHelpClickListener;
import unnamed.FetchPasswordSendClickListener;
import unnamed.FetchPasswordSubmitClickListener;
import unnamed.InputValidator;
import unnamed.RequestThread;
import unnamed.SessionInfo;
import unnamed.VerifyCaptchaRequest;

/**
 * 向客户端用户发送找回密码验证。
 * 
 */
public class FetchPasswordActivity extends BaseProgressActivity {
	// 当前倒数到的计数。倒数结束后不大于0。
	private int resendCountdown;
	// 重新发送按钮的文本。
	private String resendText;
	// 重新发送按钮。
	private View resendView;
	// 灰色重新发送按钮。
	private Button resentGrayButton;
	// 当前正在找回密码的用户的帐户，用于判断是否手机号。如果是手机号，则不显示“查看邮箱”按钮。
	private String username;
	// 邮箱号。
	public String mail;
	/**
	 * Captcha id from the launching intent; resendCaptcha sends it together with the old id.
	 */
	private String captchaId;
	private EditText captchaInput;
	private TextView errorMessage;
	
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the activity, which
	 * is the main thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Stays null until initViews creates it, and startCountdown does nothing while it is null.
	 */
	private Timer countdownTimer;
	private TimerTask countdownTask;
	
	public static int getResendCountdown(FetchPasswordActivity activity) {
		return activity.resendCountdown;
	}
	
	public static void showErrorResId(FetchPasswordActivity activity, int resId) {
		activity.errorMessage.setText(resId);
		activity.errorMessage.setVisibility(View.VISIBLE);
	}
	
	public static void resendCaptcha(FetchPasswordActivity activity, String oldCaptchaId) {
		activity.errorMessage.setVisibility(View.INVISIBLE);
        VerifyCaptchaRequest request = new VerifyCaptchaRequest(activity.captchaId, oldCaptchaId);
        FetchPasswordCaptchaCallback callback = new FetchPasswordCaptchaCallback(activity, oldCaptchaId);
        new RequestThread(callback, request).start();
	}
	
	public static Button getResentGrayButton(FetchPasswordActivity activity) {
		return activity.resentGrayButton;
	}
	
	public static String getCaptchaId(FetchPasswordActivity activity) {
		return activity.captchaId;
	}
	
	public static void showError(FetchPasswordActivity activity, String message) {
		activity.errorMessage.setText(message);
		activity.errorMessage.setVisibility(View.VISIBLE);
	}
	
	public static void triggerCountdown(FetchPasswordActivity activity) {
		activity.startCountdown();
	}
	
	/**
	 * Exposes the inherited loading flag of the progress activity.
	 */
	public static boolean isBusy(FetchPasswordActivity activity) {
		return activity.loading;
	}
	
	public static String getUsername(FetchPasswordActivity activity) {
		return activity.username;
	}
	
	public static TimerTask getCountdownTask(FetchPasswordActivity activity) {
		return activity.countdownTask;
	}
	
	public static EditText getCaptchaInput(FetchPasswordActivity activity) {
		return activity.captchaInput;
	}
	
	public static void setResendCountdown(FetchPasswordActivity activity, int resendCountdown) {
		activity.resendCountdown = resendCountdown;
	}
	
	public static View getResendView(FetchPasswordActivity activity) {
		return activity.resendView;
	}
	
	public static Handler getHandler(FetchPasswordActivity activity) {
		return activity.handler;
	}
	
	public static String getResendText(FetchPasswordActivity activity) {
		return activity.resendText;
	}

	public int getLayoutResId() {
		return R.layout.fetch_password;
	}

	protected final void initViews() {
		resendText = getString(R.string.zqb_2_nb_btn_resent);
		Intent intent = getIntent();
		captchaId = intent.getStringExtra("captchaId");
		username = intent.getStringExtra("username");
		mail = intent.getStringExtra("mail");
		if (!TextUtils.isEmpty(username)) {
			TextView view = (TextView) findViewById(R.id.username);
			// Names longer than two characters are split: the first two characters go to the
			// prefix view and the rest to an EllipsizeStartListener applied after layout. For
			// abcdef that is ab and cdef. Shorter names are set whole.
			if (username.length() > 2) {
				((TextView) findViewById(R.id.username_prefix)).setText(username.substring(0, 2));
				view.getViewTreeObserver().addOnGlobalLayoutListener(new EllipsizeStartListener(view, username.substring(2)));
			} else {
				view.setText(username);
			}
		}
		
		View goto_mail = findViewById(R.id.btn_goto);
		if (InputValidator.isMobileNumber(username)) {
			((TextView) findViewById(R.id.notice)).setText(R.string.fetch_pwd_captcha_send_to_phone);
			goto_mail.setVisibility(View.GONE);
			// 缩小用户名标签的上边距。
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.username_lbl).getLayoutParams();
			// Converts 6 dp to pixels with the screen density, for example 6.0 × 2.0 = 12 px; the
			// cast truncates any fraction.
			params.topMargin = (int) (6.0F * NduoPayApp.displayMetrics.density);
		} else {
			goto_mail.setOnClickListener(new FetchPasswordHelpClickListener(this));
		}
		
		captchaInput = (EditText) findViewById(R.id.captcha);
		errorMessage = (TextView) findViewById(R.id.error_message);
		captchaInput.addTextChangedListener(new ErrorHideWatcher(errorMessage));
		resentGrayButton = (Button) findViewById(R.id.btn_resent_gray);
        resendView = findViewById(R.id.btn_resend);
		resendView.setOnClickListener(resendClickListener);
		allowCancel();
		View view = findViewById(R.id.btn_ok);
		view.setOnClickListener(okClickListener);
		// A daemon Timer, so its thread does not keep the process alive. It must exist before
		// startCountdown runs, because that method checks for null.
		countdownTimer = new Timer(true);
		startCountdown();
	}
	
	public void navigateToResetPassword(HashMap<String, String> data) {
		openActivity(ResetPasswordActivity.class, data);
	}
	
	public void openGotoEmail() {
        Intent intent = new Intent(this, GotoEmailActivity.class);
        // The mail value from the intent is handed to GotoEmailActivity as its body extra.
        intent.putExtra("body", mail);
        startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		// Back goes to LoginActivity instead of returning to the previous page.
		openActivity(LoginActivity.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = getLayoutResId();
		// initViews runs only when a positive layout id is returned.
		if (layoutId > 0) {
			setContentView(layoutId);
			initViews();
		}
	}
	
	private void startCountdown() {
		// 仅在计时器已创建且当前没有进行中的倒数时开始倒数。
		if (countdownTimer != null && resendCountdown <= 0) {
	        SessionInfo logging = NduoPayApp.logger;
	        // A zero userId means no send time is recorded yet, so the current time becomes the
	        // start of the 30-second window.
	        if (0L == logging.userId) {
	        	logging.userId = SystemClock.elapsedRealtime();
	        }
	        // userId记录的时间起30秒内不允许重复发送验证码。
	        resendCountdown = 30 - (int) ((SystemClock.elapsedRealtime() - logging.userId) / 1000L);
	        countdownTask = new FetchPasswordCountdownTask(this);
			// The task first runs immediately and then every 1,000 ms on the timer thread.
			countdownTimer.schedule(countdownTask, 0, 1000);
		}
	}
	
	View.OnClickListener okClickListener = new FetchPasswordSubmitClickListener(this);
	public Runnable countdownRunnable = new FetchPasswordCountdownRunnable(this);
	View.OnClickListener resendClickListener = new FetchPasswordSendClickListener(this);
}
