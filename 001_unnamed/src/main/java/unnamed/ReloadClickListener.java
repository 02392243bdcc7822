/*
 * Click handler for a reload control that reloads the current page in the activity's web view.
 */
package unnamed;

import android.view.View;

import com.alipay.android.mini.window.sdk.MiniWebActivity;

public final class ReloadClickListener implements View.OnClickListener {
    final MiniWebActivity activity;

    public ReloadClickListener(MiniWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        MiniWebActivity.getWebView(this.activity).reload();
    }
}
