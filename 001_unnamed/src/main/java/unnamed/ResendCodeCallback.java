/*
 * Receives the result of the resend request started by ResendCodeClickListener and reports on that
 * listener's activity. A failure shows the error message; success toasts the resent notice.
 */
package unnamed;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.pay.Zqb2NbActivity;

final class ResendCodeCallback implements ApiResultCallback {
  final ResendCodeClickListener owner;
  
  ResendCodeCallback(ResendCodeClickListener owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onFailure(int errorCode, String errorMsg) {
    Zqb2NbActivity.showError(this.owner.activity, errorMsg);
  }
  
  @Override
  public final void onSuccess(Object result) {
    UserSessionHelper.showToastCentered(this.owner.activity, R.string.zqb_2_nb_resent_notice);
  }
}
