/*
 * Forwards a payment outcome to PaymentListActivity.onPayResult, filling in a default message.
 * Success with a null or empty msg gets the payment_success string; a failure passes msg through
 * unchanged, even when empty.
 */
package unnamed;

import com.teltenor.pay.activity.payment.PaymentListActivity;
import com.elraria.nmarket.R;

public final class PaymentListResultListener implements PayResultListener {
    final PaymentListActivity activity;

    public PaymentListResultListener(PaymentListActivity paymentListActivity) {
        activity = paymentListActivity;
    }

    @Override
    public final void onResult(boolean success, int errorCode, String msg) {
        if (success && (msg == null || "".equals(msg))) {
            msg = activity.getResources().getString(
                    R.string.payment_success);
        }
        activity.onPayResult(success, errorCode, msg);
    }
}
