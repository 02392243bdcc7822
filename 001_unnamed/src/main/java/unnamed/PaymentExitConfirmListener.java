/*
 * Handles the exit confirmation on the Zqb2Nb screen. It dismisses the dialog, runs the activity's
 * pending action, then finishes the activity, in that order.
 */
package unnamed;

import android.content.DialogInterface;

import com.elraria.nmarket.activity.pay.Zqb2NbActivity;

public final class PaymentExitConfirmListener implements DialogInterface.OnClickListener {
  final Zqb2NbActivity activity;
  
  public PaymentExitConfirmListener(Zqb2NbActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    Zqb2NbActivity.runPendingAction(this.activity);
    this.activity.finish();
  }
}
