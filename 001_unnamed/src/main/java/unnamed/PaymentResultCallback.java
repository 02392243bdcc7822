/*
 * Handles the payment result on the Zqb2Nb screen, hiding progress first in both cases. A failure
 * shows the server message. Success records a pay result of true with code 0 and the success
 * string, sets RESULT_OK and finishes.
 */
package unnamed;

import android.app.Activity;
import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.pay.Zqb2NbActivity;

public final class PaymentResultCallback implements ApiResultCallback {
  final Zqb2NbActivity activity;
  
  public PaymentResultCallback(Zqb2NbActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onFailure(int errorCode, String errorMsg) {
    this.activity.showProgress(false);
    Zqb2NbActivity.showError(this.activity, errorMsg);
  }
  
  @Override
  public final void onSuccess(Object result) {
    this.activity.showProgress(false);
    String successMsg = this.activity.getString(R.string.payment_success);
    this.activity.setPayResult(true, 0, successMsg);
    this.activity.setResult(Activity.RESULT_OK);
    this.activity.finish();
  }
}
