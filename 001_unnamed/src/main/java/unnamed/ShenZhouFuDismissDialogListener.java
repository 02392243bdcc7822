package unnamed;

import android.content.DialogInterface;

import com.teltenor.pay.activity.payment.ShenZhouFuActivity;

/**
 * Only closes the dialog. Progress and payment state are left as they were.
 */
public final class ShenZhouFuDismissDialogListener implements
        DialogInterface.OnClickListener {
    final ShenZhouFuActivity activity;

    public ShenZhouFuDismissDialogListener(ShenZhouFuActivity paramShenZhouFuActivity) {
        activity = paramShenZhouFuActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
