/*
 * Dialog button listener that only closes its dialog, so the payment and the CashDeskActivity stay
 * as they are, unlike CashDeskConfirmListener, which also cancels.
 */
package unnamed;

import android.content.DialogInterface;

import com.teltenor.pay.activity.payment.CashDeskActivity;

public final class CashDeskCancelListener implements DialogInterface.OnClickListener {
    final CashDeskActivity activity;

    public CashDeskCancelListener(CashDeskActivity cashDeskActivity) {
        this.activity = cashDeskActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
