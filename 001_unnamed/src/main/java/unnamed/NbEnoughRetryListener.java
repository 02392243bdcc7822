/*
 * Dialog button listener that closes the dialog, cancels the pending payment, then finishes
 * NbEnoughActivity.
 */
package unnamed;

import android.content.DialogInterface;

import com.teltenor.pay.activity.payment.NbEnoughActivity;

public final class NbEnoughRetryListener implements DialogInterface.OnClickListener {
    final NbEnoughActivity activity;

    public NbEnoughRetryListener(NbEnoughActivity nbEnoughActivity) {
        this.activity = nbEnoughActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Cancelling comes before finishing, so the cancel call still gets a live activity
        // instance.
        NbEnoughActivity.cancelPayment(this.activity);
        NbEnoughActivity.finishActivity(this.activity);
    }
}
