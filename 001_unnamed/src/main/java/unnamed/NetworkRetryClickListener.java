package unnamed;

import android.content.DialogInterface;

import com.elraria.nmarket.activity.ElrariaMarketActivity;

/**
 * Retry button of the market screen's no-network dialog (1002): with a network the current tab
 * is opened again, without one the dialog comes back.
 */
public final class NetworkRetryClickListener implements DialogInterface.OnClickListener {
    final ElrariaMarketActivity activity;

    public NetworkRetryClickListener(ElrariaMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            activity.selectTab(TabTracker.getCurrentTab());
        } else {
            activity.showDialog(1002);
        }
    }
}
