/*
 * Forwards WebView page-load progress to the CashDeskActivity and closes that activity's progress
 * dialog once loading reaches 100.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.teltenor.pay.activity.payment.CashDeskActivity;

public final class CashDeskChromeClient extends WebChromeClient {
    final CashDeskActivity activity;

    public CashDeskChromeClient(CashDeskActivity cashDeskActivity) {
        super();
        this.activity = cashDeskActivity;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        // WebView reports 0 to 100, and Activity.setProgress expects 0 to 10000, so the value is
        // scaled; for example, 50 becomes 5000.
        int i = progress * 100;
        this.activity.setProgress(i);
        if (progress >= 100 && CashDeskActivity.getProgressDialog(this.activity) != null && CashDeskActivity.getProgressDialog(this.activity).isShowing()) {
            // Any exception thrown by dismiss is ignored, so a progress callback never fails
            // because of the dialog.
            try {
                CashDeskActivity.getProgressDialog(this.activity).dismiss();
            } catch (Exception e) {
            }
        }
    }
}
