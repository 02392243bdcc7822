/*
 * Forwards WebView page-load progress to the FeedbackActivity and closes that activity's progress
 * dialog once loading reaches 100.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.teltenor.pay.activity.payment.FeedbackActivity;

public final class FeedbackChromeClient extends WebChromeClient {
    final FeedbackActivity activity;

    public FeedbackChromeClient(FeedbackActivity feedbackActivity) {
        super();
        this.activity = feedbackActivity;
    }

    @Override
    public final void onProgressChanged(WebView webView, int i) {
        // Scales WebView's 0 to 100 range to the 0 to 10000 range used by Activity.setProgress;
        // for example, 30 becomes 3000.
        int i2 = i * 100;
        this.activity.setProgress(i2);
        if (i >= 100 && FeedbackActivity.getProgressDialog(this.activity) != null && FeedbackActivity.getProgressDialog(this.activity).isShowing()) {
            try {
                // Any exception thrown by dismiss is ignored, so a progress callback never fails
                // because of the dialog.
                FeedbackActivity.getProgressDialog(this.activity).dismiss();
            } catch (Exception e) {
            }
        }
    }
}
