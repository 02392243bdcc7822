/*
 * Handles the positive button of the charge screen's exit dialog. It dismisses the dialog, calls
 * the activity's retryPayment, then finishes the activity, in that order.
 */
package unnamed;

import android.content.DialogInterface;

import com.elraria.nmarket.activity.pay.ChargeForNBActivity;

public final class ChargeExitConfirmListener implements DialogInterface.OnClickListener {
  final ChargeForNBActivity activity;
  
  public ChargeExitConfirmListener(ChargeForNBActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    ChargeForNBActivity.retryPayment(this.activity);
    this.activity.finish();
  }
}
