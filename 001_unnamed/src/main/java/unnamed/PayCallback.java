/*
 * Receives payment results from the pay service through its AIDL stub and forwards each to the
 * main thread, where PayResultRunnable shows the message and reloads the fragment on success.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.teltenor.pay.aidl.INduoPayCallback;
import com.teltenor.pay.aidl.NduoPayVo;

final class PayCallback extends INduoPayCallback.Stub {

    final AccountHomeFragment fragment;

    PayCallback(AccountHomeFragment AccountHomeFragment) {
        fragment = AccountHomeFragment;
    }

    @Override
    public final void onCallback(NduoPayVo payVo) {
        // Binder calls can arrive off the main thread, so all UI work is posted to the main
        // looper.
        new Handler(Looper.getMainLooper()).post(new PayResultRunnable(this, payVo));
    }
}
