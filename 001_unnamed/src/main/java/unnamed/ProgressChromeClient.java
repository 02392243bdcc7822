/*
 * Web chrome client that shows page load progress in the activity's progress bar as its secondary
 * progress.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alipay.android.mini.window.sdk.MiniWebActivity;

public final class ProgressChromeClient extends WebChromeClient {
    final MiniWebActivity activity;

    public ProgressChromeClient(MiniWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        MiniWebActivity.getProgressBar(this.activity).setSecondaryProgress(
                newProgress);
        // Progress runs from 0 to 100, and only the full value hides the bar; nothing in this
        // class shows it again.
        if (newProgress == 100) {
            MiniWebActivity.getProgressBar(this.activity).setVisibility(
                    View.GONE);
        }
    }
}
