package com.solrovia.android.moboplay.web.x5;

import android.os.Handler;
import android.os.Looper;

import com.teltenor.pay.aidl.INduoPayCallback;
import com.teltenor.pay.aidl.NduoPayVo;

/**
 * The pay screens' result goes back to the game page.
 */
final class PayCallback extends INduoPayCallback.Stub {
	private final GameWebViewActivity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());

	PayCallback(GameWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallback(final NduoPayVo vo) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				activity.notifyPayResult(vo != null && vo.success);
			}
		});
	}
}
