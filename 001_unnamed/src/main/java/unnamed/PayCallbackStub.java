/*
 * Receives pay callbacks through the AIDL stub. These can arrive on a binder thread, so each
 * payload is posted to the main looper as a PayCallbackRunnable.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.teltenor.pay.aidl.INduoPayCallback;
import com.teltenor.pay.aidl.NduoPayVo;

final class PayCallbackStub extends INduoPayCallback.Stub {
	final RegisterFragment fragment;

	PayCallbackStub(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCallback(NduoPayVo payVo) {
		new Handler(Looper.getMainLooper()).post(new PayCallbackRunnable(this, payVo));
	}
}
