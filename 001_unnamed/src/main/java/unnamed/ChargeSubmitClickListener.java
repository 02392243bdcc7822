/*
 * Handles the charge submit button. While a payment is still pending it only shows the
 * click-slowly message. Otherwise it turns on progress and then calls submitPayment.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.pay.ChargeForNBActivity;

public final class ChargeSubmitClickListener implements View.OnClickListener {
  final ChargeForNBActivity activity;
  
  public ChargeSubmitClickListener(ChargeForNBActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view) {
    if (ChargeForNBActivity.isPaymentPending(this.activity)) {
      ChargeForNBActivity.showErrorRes(this.activity, R.string.channel_click_slowly);
    } else {
      this.activity.showProgress(true);
      ChargeForNBActivity.submitPayment(this.activity);
    }
  }
}
