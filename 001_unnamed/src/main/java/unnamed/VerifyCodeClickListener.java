/*
 * Handles the captcha submit button. While the screen is loading it only shows the loading
 * message. Otherwise it submits the typed code with surrounding whitespace trimmed.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.activity.pay.Zqb2NbActivity;

public final class VerifyCodeClickListener implements View.OnClickListener {
  final Zqb2NbActivity activity;
  
  public VerifyCodeClickListener(Zqb2NbActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view) {
    if(this.activity.isLoading()) {
      Zqb2NbActivity.showLoadingMessage(this.activity);
    }
    else {
      String captcha = Zqb2NbActivity.getCaptchaInput(this.activity).getText().toString().trim();
      Zqb2NbActivity.submitCaptcha(this.activity, captcha);
    }
  }
}
