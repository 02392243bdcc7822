/*
 * Click listener that asks PaymentListActivity to open its feedback screen; it holds the activity
 * only to make that call.
 */
package unnamed;

import android.view.View;

import com.teltenor.pay.activity.payment.PaymentListActivity;

public final class PaymentListClickListener implements View.OnClickListener {
    final PaymentListActivity activity;

    public PaymentListClickListener(PaymentListActivity paymentListActivity) {
        this.activity = paymentListActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.openFeedback();
    }
}
