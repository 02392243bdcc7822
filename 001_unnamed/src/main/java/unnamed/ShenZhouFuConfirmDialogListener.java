/*
 * Confirm button of a dialog on ShenZhouFuActivity. It dismisses the dialog, hides the activity's
 * progress and then calls cancelPayment, in that order, so the dialog is already gone when the
 * cancel runs.
 */
package unnamed;

import android.content.DialogInterface;

import com.teltenor.pay.activity.payment.ShenZhouFuActivity;

public final class ShenZhouFuConfirmDialogListener implements
        DialogInterface.OnClickListener {
    final ShenZhouFuActivity activity;

    public ShenZhouFuConfirmDialogListener(ShenZhouFuActivity paramShenZhouFuActivity) {
        activity = paramShenZhouFuActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ShenZhouFuActivity.hideProgress(activity);
        ShenZhouFuActivity.cancelPayment(activity);
    }
}
