/*
 * Handles the captcha request made from the payments list. A three-element string array is
 * unpacked in order into captchaId, pathway and mail, then passed on to Zqb2NbActivity. Any other
 * result shows the connection error, and a failure toasts the server message. Progress is hidden
 * in every case.
 */
package unnamed;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.pay.NbPaymentsListActivity;
import com.elraria.nmarket.activity.pay.Zqb2NbActivity;

import java.util.HashMap;

public final class PaymentCaptchaCallback implements ApiResultCallback {
  final NbPaymentsListActivity activity;
  
  public PaymentCaptchaCallback(NbPaymentsListActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onFailure(int errorCode, String errorMsg) {
    UserSessionHelper.showToastCentered(this.activity, errorMsg);
    this.activity.showProgress(false);
  }
  
  @Override
  public final void onSuccess(Object result) {
    String[] captchaInfo = (String[]) result;
    // Example: null or a two-element array shows the error toast instead of indexing past the end.
    if(captchaInfo != null && captchaInfo.length == 3) {
      HashMap params = new HashMap<>();
      params.put("captchaId", captchaInfo[0]);
      params.put("pathway", captchaInfo[1]);
      params.put("mail", captchaInfo[2]);
      NbPaymentsListActivity.startPaymentWithParams(this.activity, Zqb2NbActivity.class, params);
    }
    else {
      UserSessionHelper.showToastCentered(this.activity, R.string.nduo_connect_server_error);
    }
    this.activity.showProgress(false);
  }
}
