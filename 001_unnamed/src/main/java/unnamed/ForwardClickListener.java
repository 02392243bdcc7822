/*
 * Click handler for a navigation control that moves the activity's web view one page forward in
 * its history.
 */
package unnamed;

import android.view.View;

import com.alipay.android.mini.window.sdk.MiniWebActivity;

public final class ForwardClickListener implements View.OnClickListener {
    final MiniWebActivity activity;

    public ForwardClickListener(MiniWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        MiniWebActivity.getWebView(this.activity).goForward();
    }
}
