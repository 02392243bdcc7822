/*
 * Handles the reply to a payment order from PaymentListActivity. Both paths hide progress first,
 * then stop if the activity is finishing or loading. Failure shows a non-empty message as a toast.
 * Success reads a MutablePair of channel key and body, then either submits the body directly for
 * one fixed channel key or opens the cash desk with the body and the channel's title.
 */
package unnamed;

import com.teltenor.pay.activity.payment.PaymentListActivity;

import java.util.HashMap;

public final class PaymentListPayCallback implements ApiResultCallback {
    final PaymentListActivity activity;

    public PaymentListPayCallback(PaymentListActivity paymentListActivity) {
        activity = paymentListActivity;
    }

    @Override
    public final void onFailure(int statusCode, String message) {
        activity.showProgress(false);
        if (PaymentListActivity.isFinishingFlag(activity)
                || (PaymentListActivity.isLoading(activity))) {
            return;
        }
        // An empty message shows nothing; a null message passes this check and reaches showToast.
        if ("".equals(message)) {
            return;
        }
        UserSessionHelper.showToast(activity, message);
    }

    @Override
    public final void onSuccess(Object result) {
        activity.showProgress(false);
        if ((PaymentListActivity.isFinishingFlag(activity))
                || (PaymentListActivity.isLoading(activity))) {
            return;
        }
        MutablePair response;
        response = (MutablePair) result;
        if (response == null) {
            return;
        }
        String body = (String) response.second;
        if ("alipay".equals(response.first)) {
            PaymentListActivity.submitPayment(activity, body);
            return;
        }
        HashMap payParams = new HashMap();
        payParams.put("body", body);
        // A key missing from channelTitles gives a null payKey, which is still put into the map.
        String payKey = (String) activity.channelTitles
                .get(response.first);
        payParams.put("payKey", payKey);
        activity.openCashDesk(payParams);
    }
}
