// Stand-in for Alipay's pay service (com.alipay.android.app.MspService of the Alipay SDK, not
// served by a registry). There is no Alipay account or service here: it knows no account and no
// terminal id, manages nothing, and every payment ends cancelled by the user (resultStatus 6001).
// Binding it hands out the app's PayServiceBinder, which calls the static members below.
package com.alipay.android.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alipay.android.app.pay.IAlixPayCallback;

import unnamed.PayResultHolder;
import unnamed.PayServiceBinder;

public class MspService extends Service {
	private IAlixPayCallback callback;

	@Override
	public IBinder onBind(Intent intent) {
		return new PayServiceBinder(this, this);
	}

	/** Whether an Alipay account is set up. */
	public static boolean a(MspService service) {
		return false;
	}

	/** The terminal id. */
	public static String a() {
		return "";
	}

	/** Account management. */
	public static boolean a_3() {
		return false;
	}

	/** Pays an order. */
	public static String a(String orderInfo) {
		return PayResultHolder.getCancelledResult();
	}

	/** Pays through a web address. */
	public static String b(String url) {
		return PayResultHolder.getCancelledResult();
	}

	/** Registers the client's callback. */
	public static void a(MspService service, IAlixPayCallback callback) {
		if (service != null) {
			service.callback = callback;
		}
	}

	/** Unregisters the client's callback. */
	public static void a_2() {
	}
}
