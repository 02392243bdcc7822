/*
 * Opens ChargeFeedbackActivity through the charge activity's startPaymentActivity helper; the
 * clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.activity.pay.ChargeFeedbackActivity;
import com.elraria.nmarket.activity.pay.ChargeForNBActivity;

public final class ChargeFeedbackClickListener implements View.OnClickListener {
  final ChargeForNBActivity activity;
  
  public ChargeFeedbackClickListener(ChargeForNBActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view) {
    ChargeForNBActivity.startPaymentActivity(this.activity, ChargeFeedbackActivity.class);
  }
}
