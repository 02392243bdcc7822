/*
 * Confirm button of a dialog shown by CashDeskActivity: it closes the dialog, cancels the pending
 * payment, then finishes the activity through its static helpers.
 */
package unnamed;

import android.content.DialogInterface;

import com.teltenor.pay.activity.payment.CashDeskActivity;

public final class CashDeskConfirmListener implements DialogInterface.OnClickListener {
    final CashDeskActivity activity;

    public CashDeskConfirmListener(CashDeskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Cancelling comes before finishing, so the cancel call still gets a live activity
        // instance.
        CashDeskActivity.cancelPayment(this.activity);
        CashDeskActivity.finishActivity(this.activity);
    }
}
