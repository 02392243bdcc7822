package unnamed;

import android.view.View;

import com.teltenor.pay.activity.payment.ShenZhouFuActivity;

public final class ShenZhouFuRefreshClickListener implements View.OnClickListener {
    final ShenZhouFuActivity activity;

    public ShenZhouFuRefreshClickListener(ShenZhouFuActivity paramShenZhouFuActivity) {
        activity = paramShenZhouFuActivity;
    }

    @Override
    public final void onClick(View paramView) {
        // Refresh only opens the unfinished dialog; nothing is reloaded here.
        activity.showUnfinishedDialog();
    }
}
