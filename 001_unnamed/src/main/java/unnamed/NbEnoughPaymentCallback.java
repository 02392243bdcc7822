/*
 * Result callback for the payment submitted from NbEnoughActivity. Both outcomes hide the progress
 * view. A failure shows the given message as a toast; a success records a successful result and
 * closes the activity.
 */
package unnamed;

import com.teltenor.pay.activity.payment.NbEnoughActivity;
import com.elraria.nmarket.R;

public final class NbEnoughPaymentCallback implements ApiResultCallback {
    final NbEnoughActivity activity;

    public NbEnoughPaymentCallback(NbEnoughActivity nbEnoughActivity) {
        this.activity = nbEnoughActivity;
    }

    @Override
    public final void onFailure(int i, String str) {
        this.activity.showProgress(false);
        UserSessionHelper.showToast(this.activity, str);
    }

    @Override
    public final void onSuccess(Object obj) {
        this.activity.showProgress(false);
        String message = this.activity.getString(R.string.payment_success);
        // The result is stored as success, with code 0 and the localized success text, before
        // finish is called.
        this.activity.setPayResult(true, 0, message);
        this.activity.finish();
    }
}
