package unnamed;

import android.content.DialogInterface;

import com.elraria.nmarket.activity.ElrariaMarketActivity;

/**
 * Confirm button of the exit dialog: closes the market screen.
 */
public final class ExitClickListener implements DialogInterface.OnClickListener {
    final ElrariaMarketActivity activity;

    public ExitClickListener(ElrariaMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
