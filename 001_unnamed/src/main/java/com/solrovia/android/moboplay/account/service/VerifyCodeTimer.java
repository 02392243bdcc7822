package com.solrovia.android.moboplay.account.service;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.elraria.nmarket.R;

/**
 * The wait before another verification code can be asked for: the "send code" view counts the
 * seconds down and cannot be clicked; at the end it shows the finish text again and the listener
 * is told.
 */
public class VerifyCodeTimer extends CountDownTimer {

	/**
	 * Told when the countdown ran out.
	 */
	public interface TimerListener {
		void onTimerFinish();
	}

	private final TextView view;
	private String finishText;
	private TimerListener listener;

	public VerifyCodeTimer(long millisInFuture, long countDownInterval, TextView view) {
		super(millisInFuture, countDownInterval);
		this.view = view;
	}

	public void setFinishText(String finishText) {
		this.finishText = finishText;
	}

	public void setTimerListener(TimerListener listener) {
		this.listener = listener;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		view.setClickable(false);
		view.setText(view.getContext().getString(R.string.verifycode_countdown, (int) (millisUntilFinished / 1000)));
	}

	@Override
	public void onFinish() {
		view.setClickable(true);
		if (finishText != null) {
			view.setText(finishText);
		}
		if (listener != null) {
			listener.onTimerFinish();
		}
	}
}
