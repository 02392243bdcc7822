/*
 * Dialog button that only dismisses the dialog. Unlike ShenZhouFuConfirmDialogListener, it leaves
 * the activity's progress and payment as they are.
 */
package unnamed;

import android.content.DialogInterface;

import com.teltenor.pay.activity.payment.ShenZhouFuActivity;

public final class ShenZhouFuDismissDialogListener implements
        DialogInterface.OnClickListener {
    final ShenZhouFuActivity activity;

    public ShenZhouFuDismissDialogListener(ShenZhouFuActivity shenZhouFuActivity) {
        activity = shenZhouFuActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
