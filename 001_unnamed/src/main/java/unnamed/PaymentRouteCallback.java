/*
 * Callback that picks which activity PaymentListActivity launches from a Double result:
 * NbNotEnoughActivity when the scaled value falls below the threshold, NbEnoughActivity otherwise.
 */
package unnamed;

import com.teltenor.pay.activity.payment.NbEnoughActivity;
import com.teltenor.pay.activity.payment.NbNotEnoughActivity;
import com.teltenor.pay.activity.payment.PaymentListActivity;

public final class PaymentRouteCallback implements ApiResultCallback {
    final PaymentListActivity activity;
    /**
     * Compared against the returned value multiplied by 100.
     */
    private final int threshold;

    public PaymentRouteCallback(PaymentListActivity paymentListActivity, int i) {
        this.activity = paymentListActivity;
        this.threshold = i;
    }

    @Override
    public final void onFailure(int i, String str) {
        this.activity.showProgress(false);
        UserSessionHelper.showToast(this.activity, str);
    }

    @Override
    public final void onSuccess(Object obj) {
        Class cls;
        double doubleValue = (Double) obj;
        // For example, 1.5 scales to 150, so a threshold of 150 leads to NbEnoughActivity and 200
        // leads to NbNotEnoughActivity; equal values count as enough.
        if (doubleValue * 100.0d < ((double) this.threshold)) {
            cls = NbNotEnoughActivity.class;
        } else {
            cls = NbEnoughActivity.class;
        }
        PaymentListActivity.launchActivity(this.activity, cls);
        this.activity.showProgress(false);
    }
}
