/*
 * Handles the resend button on the captcha screen. It records the click time from the clock that
 * counts since boot and schedules the countdown. It then sends a resend request for the current
 * captcha id on a RequestThread, whose callback reports back.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import com.elraria.nmarket.activity.pay.Zqb2NbActivity;

public final class ResendCodeClickListener implements View.OnClickListener {
  final Zqb2NbActivity activity;
  
  public ResendCodeClickListener(Zqb2NbActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view) {
    Zqb2NbActivity.setLastResendTime(this.activity, SystemClock.elapsedRealtime());
    Zqb2NbActivity.scheduleCountdown(this.activity);
    ResendPayCaptchaRequest request = new ResendPayCaptchaRequest(Zqb2NbActivity.getCaptchaId(this.activity));
    ResendCodeCallback callback = new ResendCodeCallback(this);
    new RequestThread(callback, request).start();
  }
}
