/*
 * Dialog button listener that only closes its dialog; the NbEnoughActivity and its payment are
 * left as they are, unlike NbEnoughRetryListener, which cancels and finishes.
 */
package unnamed;

import android.content.DialogInterface;

import com.teltenor.pay.activity.payment.NbEnoughActivity;

public final class NbEnoughDismissListener implements DialogInterface.OnClickListener {
    final NbEnoughActivity activity;

    public NbEnoughDismissListener(NbEnoughActivity nbEnoughActivity) {
        this.activity = nbEnoughActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
