/*
 * Feedback button on ShenZhouFuActivity; a click passes FeedbackActivity.class to the activity's
 * launchActivity helper and changes nothing else.
 */
package unnamed;

import android.view.View;

import com.teltenor.pay.activity.payment.FeedbackActivity;
import com.teltenor.pay.activity.payment.ShenZhouFuActivity;

public final class ShenZhouFuFeedbackClickListener implements View.OnClickListener {
    final ShenZhouFuActivity activity;

    public ShenZhouFuFeedbackClickListener(ShenZhouFuActivity shenZhouFuActivity) {
        activity = shenZhouFuActivity;
    }

    @Override
    public final void onClick(View view) {
        ShenZhouFuActivity.launchActivity(activity, FeedbackActivity.class);
    }
}
