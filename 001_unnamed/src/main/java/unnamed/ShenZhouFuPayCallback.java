/*
 * Handles the reply to a card payment from ShenZhouFuActivity, with no busy check. Either way
 * progress is hidden first. Failure shows the message as a toast and keeps the screen open;
 * success sets a positive pay result with the payment_success text and finishes the activity.
 */
package unnamed;

import com.teltenor.pay.activity.payment.ShenZhouFuActivity;
import com.elraria.nmarket.R;

public final class ShenZhouFuPayCallback implements ApiResultCallback {
    final ShenZhouFuActivity activity;

    public ShenZhouFuPayCallback(ShenZhouFuActivity paramShenZhouFuActivity) {
        activity = paramShenZhouFuActivity;
    }

    @Override
    public final void onFailure(int statusCode, String message) {
        activity.showProgress(false);
        UserSessionHelper.showToast(activity, message);
    }

    @Override
    public final void onSuccess(Object data) {
        activity.showProgress(false);
        String msg = activity.getString(R.string.payment_success);
        activity.setPayResult(true, 0, msg);
        activity.finish();
    }
}
