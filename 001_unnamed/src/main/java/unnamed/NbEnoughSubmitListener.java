/*
 * Submit button listener that guards against double submission: while NbEnoughActivity is loading
 * it only shows a slow-down toast; otherwise it starts the payment.
 */
package unnamed;

import android.view.View;

import com.teltenor.pay.activity.payment.NbEnoughActivity;
import com.elraria.nmarket.R;

public final class NbEnoughSubmitListener implements View.OnClickListener {
    final NbEnoughActivity activity;

    public NbEnoughSubmitListener(NbEnoughActivity nbEnoughActivity) {
        this.activity = nbEnoughActivity;
    }

    @Override
    public final void onClick(View view) {
        // A second tap during a request therefore never starts a second payment.
        if (NbEnoughActivity.isLoading(this.activity)) {
            UserSessionHelper.showToast(this.activity, R.string.channel_click_slowly);
        } else {
            NbEnoughActivity.submitPayment(this.activity);
        }
    }
}
