/*
 * Adds a shared loading dialog, a loading flag and a 5-second timeout task to the base screen.
 * showProgress creates the dialog on first use and shows or dismisses it afterwards. The timer
 * runs a ProgressTimerTask for this screen, and onDestroy cancels the timer and hides the dialog.
 */
package com.teltenor.pay.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.elraria.nmarket.R;

import java.util.Timer;

import unnamed.ProgressCancelListener;
import unnamed.ProgressTimerTask;

public class BaseProgressActivity extends BaseActivity {
	protected boolean pending;
	protected boolean loading;
	/**
	 * 进度条是否可以取消
	 */
	protected boolean cancelable;
	public ProgressDialog progressDialog;
	private DialogInterface.OnCancelListener cancelListener;
	private Timer timeoutTimer;

	/**
	 * Built in the constructor because the listener needs this instance; it is attached when the
	 * dialog is created.
	 */
	public BaseProgressActivity() {
		cancelListener = new ProgressCancelListener(this);
	}

	/**
	 * Showing also clears pending.
	 */
	public final void showProgress(boolean show) {
		loading = show;
		if (show) {
			setPending(false);
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.nduo_loaing));
				// Cancelability is read only when the dialog is created, so allowCancel must come
				// before the first showProgress(true).
				progressDialog.setCancelable(cancelable);
				progressDialog.setOnCancelListener(cancelListener);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		} else if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public final boolean isLoading() {
		return loading;
	}

	/**
	 * 设置是否在做业务处理<br>
	 */
	public void setPending(boolean p) {
		// Only records the flag.
		pending = p;
	}

	/**
	 * 开启客户端超时计算<br>
	 */
	protected final void scheduleTimeout() {
		if (timeoutTimer == null) {
			timeoutTimer = new Timer();
		}
		// Each call queues another one-shot task 5000 ms out on the same timer; earlier tasks stay
		// queued.
		timeoutTimer.schedule(new ProgressTimerTask(this), 5000L);
	}

	/**
	 * 支持取消
	 */
	public final void allowCancel() {
		// Affects only a dialog not yet created; see showProgress.
		cancelable = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling drops queued timeout tasks so none run against a destroyed screen. The field
		// is nulled so a later schedule would build a new timer.
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
		showProgress(false);
	}
}
