package unnamed;

import com.teltenor.pay.activity.payment.PaymentListActivity;

import java.util.HashMap;

/**
 * Handles the pay request result on the payment list screen. Both paths hide the progress
 * indicator before any early return.
 */
public final class PaymentListPayCallback implements ApiResultCallback {
    final PaymentListActivity activity;

    public PaymentListPayCallback(PaymentListActivity paramPaymentListActivity) {
        activity = paramPaymentListActivity;
    }

    @Override
    public final void onFailure(int paramInt, String paramString) {
        activity.showProgress(false);
        if (PaymentListActivity.isFinishingFlag(activity)
                || (PaymentListActivity.isLoading(activity))) {
            return;
        }
        // An empty message is dropped rather than shown as a blank toast.
        if ("".equals(paramString)) {
            return;
        }
        UserSessionHelper.showToast(activity, paramString);
    }

    @Override
    public final void onSuccess(Object result) {
        activity.showProgress(false);
        if ((PaymentListActivity.isFinishingFlag(activity))
                || (PaymentListActivity.isLoading(activity))) {
            return;
        }
        MutablePair localPair;
        localPair = (MutablePair) result;
        if (localPair == null) {
            return;
        }
        String str2 = (String) localPair.second;
        // Alipay payments take the returned string directly. Every other channel goes through the
        // cash desk.
        if ("alipay".equals(localPair.first)) {
            PaymentListActivity.submitPayment(activity, str2);
            return;
        }
        HashMap localHashMap = new HashMap();
        localHashMap.put("body", str2);
        // The channel key is looked up in the channel titles, and that title is sent as payKey.
        String str1 = (String) activity.channelTitles
                .get(localPair.first);
        localHashMap.put("payKey", str1);
        activity.openCashDesk(localHashMap);
    }
}
