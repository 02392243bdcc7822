package unnamed;

import android.content.DialogInterface;

import com.elraria.nmarket.activity.ElrariaMarketActivity;

/**
 * Cancel button of the market screen's no-network dialog (1002): closes the market screen.
 */
public final class NetworkCancelClickListener implements DialogInterface.OnClickListener {
    final ElrariaMarketActivity activity;

    public NetworkCancelClickListener(ElrariaMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
