/*
 * Refresh button on ShenZhouFuActivity; a click calls showUnfinishedDialog and does nothing else
 * itself.
 */
package unnamed;

import android.view.View;

import com.teltenor.pay.activity.payment.ShenZhouFuActivity;

public final class ShenZhouFuRefreshClickListener implements View.OnClickListener {
    final ShenZhouFuActivity activity;

    public ShenZhouFuRefreshClickListener(ShenZhouFuActivity shenZhouFuActivity) {
        activity = shenZhouFuActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.showUnfinishedDialog();
    }
}
