/*
 * Click listener that closes NbEnoughActivity through its static finishActivity helper, without
 * the payment cancellation that NbEnoughRetryListener performs.
 */
package unnamed;

import android.view.View;

import com.teltenor.pay.activity.payment.NbEnoughActivity;

public final class NbEnoughClickListener implements View.OnClickListener {
    final NbEnoughActivity activity;

    public NbEnoughClickListener(NbEnoughActivity nbEnoughActivity) {
        this.activity = nbEnoughActivity;
    }

    @Override
    public final void onClick(View view) {
        NbEnoughActivity.finishActivity(this.activity);
    }
}
