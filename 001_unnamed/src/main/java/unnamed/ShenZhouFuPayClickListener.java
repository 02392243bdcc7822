/*
 * Pay button on ShenZhouFuActivity. While the loading flag is set, a click only shows a slow-down
 * toast and submits nothing. Otherwise it shows progress and calls submitCard.
 */
package unnamed;

import android.view.View;

import com.teltenor.pay.activity.payment.ShenZhouFuActivity;
import com.elraria.nmarket.R;

public final class ShenZhouFuPayClickListener implements View.OnClickListener {
    final ShenZhouFuActivity activity;

    public ShenZhouFuPayClickListener(ShenZhouFuActivity paramShenZhouFuActivity) {
        activity = paramShenZhouFuActivity;
    }

    @Override
    public final void onClick(View view) {
        if (ShenZhouFuActivity.isLoadingFlag(activity)) {
            UserSessionHelper.showToast(activity, R.string.channel_click_slowly);
            return;
        }
        this.activity.showProgress(true);
        ShenZhouFuActivity.submitCard(activity);
    }
}
