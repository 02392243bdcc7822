// Stand-in for Alipay's pay service interface (com.alipay.android.app.pay.IAlixPay of the Alipay
// SDK, not served by a registry), with the members the app's copy of the mini-pay client calls.
package com.alipay.android.app.pay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAlixPay extends IInterface {

	boolean checkAccountIfExist() throws RemoteException;

	String loadTID() throws RemoteException;

	boolean manager(String request) throws RemoteException;

	String pay(String orderInfo) throws RemoteException;

	String payWithURL(String url) throws RemoteException;

	void registerCallback(IAlixPayCallback callback) throws RemoteException;

	void unregisterCallback(IAlixPayCallback callback) throws RemoteException;

	public static abstract class Stub extends Binder implements IAlixPay {

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
