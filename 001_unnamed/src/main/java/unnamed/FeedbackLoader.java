/*
 * Runnable that loads the feedback page into the FeedbackActivity WebView, but only when the pay
 * info, its package name and the WebView are all present.
 */
package unnamed;

import com.teltenor.pay.activity.payment.FeedbackActivity;

public final class FeedbackLoader implements Runnable {
    final FeedbackActivity activity;

    public FeedbackLoader(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public final void run() {
        if (this.activity.payVo != null && this.activity.payVo.pkgName != null && FeedbackActivity.getWebView(this.activity) != null) {
            // The URL is the base feedback URL followed by one digit: 1 for one specific package
            // name and 2 for every other package.
            FeedbackActivity.getWebView(this.activity).loadUrl(new StringBuilder(String.valueOf(FeedbackActivity.getFeedbackUrl())).append(this.activity.payVo.pkgName.equals("com.elraria.nyuangame") ? 1 : 2).toString());
        }
    }
}
