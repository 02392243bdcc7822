/*
 * Main-thread step after a payment result: shows the pay message as a centered toast over the
 * fragment's host activity.
 */
package unnamed;

import com.teltenor.pay.aidl.NduoPayVo;

final class PayResultRunnable implements Runnable {
    final PayCallback callback;
    private final NduoPayVo payVo;

    PayResultRunnable(PayCallback payCallback, NduoPayVo payVo) {
        this.callback = payCallback;
        this.payVo = payVo;
    }

    @Override
    public final void run() {
        UserSessionHelper.showToastCentered(callback.fragment.hostActivity, payVo.message);
        // Only a successful payment reloads, so a failure leaves the shown balances unchanged.
        if (payVo.success) {
            callback.fragment.reload();
        }
    }
}
