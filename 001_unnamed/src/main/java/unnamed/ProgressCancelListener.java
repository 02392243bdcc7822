/*
 * Cancel listener for a progress dialog: when the user cancels, the activity hides its progress
 * view and marks itself pending, so the request still counts as outstanding.
 */
package unnamed;

import android.content.DialogInterface;

import com.teltenor.pay.activity.BaseProgressActivity;

public final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final BaseProgressActivity activity;

    public ProgressCancelListener(BaseProgressActivity baseProgressActivity) {
        this.activity = baseProgressActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.showProgress(false);
        this.activity.setPending(true);
    }
}
