/*
 * Drives the screen where the user types a verification code sent to a phone number or mail
 * address, then submits it to finish a payment. onCreate reads captchaId, pathway and mail from
 * the launching Intent, binds the views and starts a 30-second resend countdown. The countdown
 * runs on a daemon Timer through VerifyCountdownTimerTask, with a Handler and
 * VerifyCountdownRunnable shared alongside it. The separate listener, runnable and task classes
 * reach the private state through the static accessors below. lastResendTime is kept across
 * instance-state saves, so a recreated screen carries on the same countdown instead of restarting
 * it.
 */
package com.elraria.nmarket.activity.pay;

import android.app.AlertDialog;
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
import com.teltenor.pay.activity.BaseActivity;
import com.teltenor.pay.activity.BaseProgressActivity;
import com.elraria.nmarket.R;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.VerifyCountdownTimerTask;
import unnamed.EllipsizeStartListener;
import unnamed.EmailLinkClickListener;
import unnamed.FlurryEvents;
import unnamed.InputValidator;
import unnamed.PaymentDialogDismissListener;
import unnamed.PaymentExitConfirmListener;
import unnamed.PaymentResultCallback;
import unnamed.BlockingRequest;
import unnamed.RequestThread;
import unnamed.ResendCodeClickListener;
import unnamed.VerifyCodeClickListener;
import unnamed.VerifyCountdownRunnable;

public class Zqb2NbActivity extends BaseProgressActivity {
    /**
     * Seconds the user must wait between resend requests; startCountdown subtracts the elapsed
     * time from it.
     */
    private static final int RESEND_COUNTDOWN = 30;
    private EditText captchaInput;
    private String captchaId, mail, pathway;
    private Button resendGrayButton;
    /**
     * Seconds left before resend is allowed again; startCountdown only schedules a new task once
     * this has reached zero or below.
     */
    private int resendCountdown;
    private View resendView;
    private Timer countdownTimer;
    private String resentLabel;
    /**
     * SystemClock.elapsedRealtime() of the last send, in milliseconds; it is restored from the
     * saved Bundle when the screen is recreated.
     */
    private long lastResendTime;
    private TimerTask countdownTask;

    /**
     * Asks for confirmation instead of leaving, because the payment is not finished; each button
     * is handled by its own listener class.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.nduo_notice_pay_not_finished);
        builder.setTitle(R.string.nduo_notice);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.nduo_ok, new PaymentExitConfirmListener(this));
        builder.setNegativeButton(R.string.nduo_cancel, new PaymentDialogDismissListener(this));

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void startCountdown() {
        // The null check stops scheduling after onDestroy has cancelled the timer; the countdown
        // check keeps a running countdown from getting a second task.
        if (countdownTimer != null && resendCountdown <= 0) {
            // Remaining seconds use integer division, e.g. a send 12 500 ms ago gives 30 - 12 =
            // 18; after more than 30 s the value is zero or negative.
            resendCountdown = (int) (RESEND_COUNTDOWN - (SystemClock.elapsedRealtime() - lastResendTime) / 1000);

            countdownTask = new VerifyCountdownTimerTask(this);
            // Runs immediately and then once per second on the activity's timer; the task is kept
            // so the accessor can hand it to the helper classes.
            countdownTimer.schedule(countdownTask, 0, 1000);
        }
    }

    public Handler handler = new Handler();
    public Runnable countdownRunnable = new VerifyCountdownRunnable(this);

    View.OnClickListener commitListener = new VerifyCodeClickListener(this);
    View.OnClickListener resendListener = new ResendCodeClickListener(this);

    // Accessors used by the listener, runnable and task classes.
    public static int getResendCountdown(Zqb2NbActivity activity) {
        return activity.resendCountdown;
    }

    public static View getResendView(Zqb2NbActivity activity) {
        return activity.resendView;
    }

    public static Button getResendGrayButton(Zqb2NbActivity activity) {
        return activity.resendGrayButton;
    }

    public static EditText getCaptchaInput(Zqb2NbActivity activity) {
        return activity.captchaInput;
    }

    public static String getResentLabel(Zqb2NbActivity activity) {
        return activity.resentLabel;
    }

    public static TimerTask getCountdownTask(Zqb2NbActivity activity) {
        return activity.countdownTask;
    }

    public static void showLoadingMessage(Zqb2NbActivity activity) {
        activity.showMessage(R.string.nduo_quick_register_loading);
    }

    public static void setResendCountdown(Zqb2NbActivity activity, int resendCountdown) {
        activity.resendCountdown = resendCountdown;
    }

    public static void setLastResendTime(Zqb2NbActivity activity, long lastResendTime) {
        activity.lastResendTime = lastResendTime;
    }

    /**
     * An empty code only shows an input error; otherwise progress is shown and the order request
     * carries the code together with captchaId from the Intent.
     */
    public static void submitCaptcha(Zqb2NbActivity activity, String code) {
        if ("".equals(code)) {
            activity.showMessage(R.string.zqb_2_nb_input_error);
        } else {
            activity.showProgress(true);
            // The request runs on its own RequestThread, and PaymentResultCallback receives its
            // outcome.
            BlockingRequest request = BaseActivity.buildOrder(activity.payVo.params, "nbaopay", activity.payVo.pkgVersion,
                    activity.payVo.pkgName, 0, "", "", code, activity.captchaId);
            PaymentResultCallback callback = new PaymentResultCallback(activity);
            new RequestThread(callback, request).start();
        }
    }

    public static void runPendingAction(Zqb2NbActivity activity) {
        activity.cancelPay();
    }

    public static boolean isCancelled(Zqb2NbActivity activity) {
        return activity.pending;
    }

    public static String getCaptchaId(Zqb2NbActivity activity) {
        return activity.captchaId;
    }

    public static void scheduleCountdown(Zqb2NbActivity activity) {
        activity.startCountdown();
    }

    /**
     * Does nothing when no message view has been bound; otherwise it shows the text and makes the
     * view visible.
     */
    public static void showError(Zqb2NbActivity activity, String message) {
        if (activity.messageView != null) {
            activity.messageView.setText(message);
            activity.messageView.setVisibility(View.VISIBLE);
        }
    }

    public static String getMail(Zqb2NbActivity activity) {
        return activity.mail;
    }

    public static void hideProgress(Zqb2NbActivity activity) {
        activity.showProgress(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zqb_2_nb);

        redirecting = true;
        // Container width is the screen width minus 40 dp, e.g. 1080 px at density 3 gives 1080 -
        // 120 = 960 px.
        findViewById(R.id.container).getLayoutParams().width = (int) (NduoPayApp.displayMetrics.widthPixels - 40 * NduoPayApp.displayMetrics.density);

        Intent intent = getIntent();
        captchaId = intent.getStringExtra("captchaId");
        pathway = intent.getStringExtra("pathway");
        mail = intent.getStringExtra("mail");
        resentLabel = getString(R.string.zqb_2_nb_btn_resent);
        captchaInput = (EditText) findViewById(R.id.captcha);
        resendGrayButton = (Button) findViewById(R.id.btn_resend_gray);
        resendView = findViewById(R.id.btn_resend);
        resendView.setOnClickListener(resendListener);
        findViewById(R.id.btn_commit).setOnClickListener(commitListener);
        bindMessageView((TextView) findViewById(R.id.error_message), captchaInput);

        if (!TextUtils.isEmpty(pathway)) {
            TextView usernameLbl = (TextView) findViewById(R.id.username);

            // For "abcdef", "ab" goes into the prefix label, and "cdef" is handed to
            // EllipsizeStartListener, which runs once the username label has been laid out.
            if (pathway.length() > 2) {
                ((TextView) findViewById(R.id.username_prefix)).setText(pathway.substring(0, 2));

                usernameLbl.getViewTreeObserver().addOnGlobalLayoutListener(new EllipsizeStartListener(usernameLbl, pathway.substring(2)));
            } else {
                usernameLbl.setText(pathway);
            }
        }

        View gotoBtn = findViewById(R.id.btn_goto);
        // For a mobile number the goto button is hidden and the label is moved up to a 6 dp top
        // margin (18 px at density 3); any other pathway gets the email-link listener.
        if (InputValidator.isMobileNumber(pathway)) {
            gotoBtn.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) findViewById(R.id.username_lbl).getLayoutParams()).topMargin = (int) (6 * NduoPayApp.displayMetrics.density);
        } else {
            gotoBtn.setOnClickListener(new EmailLinkClickListener(this));
        }

        // Restoring the saved time lets the countdown continue after recreation; a fresh start
        // counts from now, so the full 30 s apply.
        if (savedInstanceState != null) {
            lastResendTime = savedInstanceState.getLong("lastResendTime");
        } else {
            lastResendTime = SystemClock.elapsedRealtime();
        }

        // A daemon timer does not keep the process alive; startCountdown relies on this field
        // being set before it is called.
        countdownTimer = new Timer(true);
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulling the timer after cancelling it makes later startCountdown calls do nothing.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlurryEvents.endSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlurryEvents.startSession(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the send time before the superclass call so a recreated activity can work out the
        // remaining countdown.
        outState.putLong("lastResendTime", lastResendTime);

        super.onSaveInstanceState(outState);
    }
}
