/*
 * Moves the resend countdown on the captcha screen one step per run. At zero or below it shows the
 * resend view, hides the gray button and cancels the countdown task. From 1 to 30 it shows the
 * gray button, labeled with the remaining count, and decrements the count.
 */
package unnamed;

import com.elraria.nmarket.activity.pay.Zqb2NbActivity;
import android.view.View;

public final class VerifyCountdownRunnable implements Runnable {
  final Zqb2NbActivity activity;
  
  public VerifyCountdownRunnable(Zqb2NbActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void run() {
    if(Zqb2NbActivity.getResendCountdown(this.activity) <= 0) {
      if(Zqb2NbActivity.getResendView(this.activity) != null) {
        Zqb2NbActivity.getResendView(this.activity).setVisibility(View.VISIBLE);
      }
      if(Zqb2NbActivity.getResendGrayButton(this.activity) != null) {
        Zqb2NbActivity.getResendGrayButton(this.activity).setVisibility(View.GONE);
      }
      if(Zqb2NbActivity.getCountdownTask(this.activity) != null) {
        Zqb2NbActivity.getCountdownTask(this.activity).cancel();
      }
    }
    else if(Zqb2NbActivity.getResendCountdown(this.activity) <= 30) {
      if(Zqb2NbActivity.getResendView(this.activity) != null) {
        Zqb2NbActivity.getResendView(this.activity).setVisibility(View.GONE);
      }
      if(Zqb2NbActivity.getResendGrayButton(this.activity) != null) {
        Zqb2NbActivity.getResendGrayButton(this.activity).setVisibility(View.VISIBLE);
        Zqb2NbActivity.getResendGrayButton(this.activity).setText(new StringBuilder(String.valueOf(Zqb2NbActivity.getResentLabel(this.activity))).append("(").append(Zqb2NbActivity.getResendCountdown(this.activity)).append(")").toString());
      }
      // Example: at 30 the label ends in "(30)" and the count becomes 29. Above 30 nothing
      // changes, so the count never moves.
      Zqb2NbActivity.setResendCountdown(this.activity, Zqb2NbActivity.getResendCountdown(this.activity) - 1);
    }
  }
}
