/*
 * Confirm-button handler for DownloadDialog: if the dialog is still showing it dismisses it and
 * opens TrendActivity with the dialog's context; otherwise the click does nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.elraria.nmarket.activity.TrendActivity;

final class DownloadDialogClickListener implements View.OnClickListener {

    final DownloadDialog dialog;

    DownloadDialogClickListener(DownloadDialog dd) {
        dialog = dd;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
            TrendActivity.start(dialog.context);
        }
    }
}
