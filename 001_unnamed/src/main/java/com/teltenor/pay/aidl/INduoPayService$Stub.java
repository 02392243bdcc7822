/*
 * Binder-side stub for a remote service with one call, process. asInterface returns the local
 * object when the binder lives in this process and implements the interface, and otherwise a proxy
 * around the remote binder. onTransact unpacks incoming calls and invokes the abstract process.
 */
package com.teltenor.pay.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class INduoPayService$Stub extends Binder implements INduoPayService {

	private static final String DESCRIPTOR = "com.teltenor.pay.aidl.INduoPayService";
	static final int TRANSACTION_process = 1;

	public INduoPayService$Stub() {
		super();
		attachInterface(this, "com.teltenor.pay.aidl.INduoPayService");
	}

	public static INduoPayService asInterface (IBinder binder) {
		INduoPayService service;
		if (binder == null) {
			service = null;
		} else {
			IInterface iface = binder.queryLocalInterface("com.teltenor.pay.aidl.INduoPayService");
			if (iface != null && iface instanceof INduoPayService) {
				service = (INduoPayService) iface;
			} else {
				service = new INduoPayService$Stub$Proxy(binder);
			}
		}
		return service;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact (int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		boolean result;
		switch (code) {
			case 1:
				data.enforceInterface("com.teltenor.pay.aidl.INduoPayService");
				NduoPayVo vo = null;
				// The int written ahead of the object says whether a NduoPayVo follows; zero means
				// process receives null. The reads must stay in this order, object then callback
				// binder, to match the parcel layout.
				if (data.readInt() != 0) {
					vo = (NduoPayVo) NduoPayVo.CREATOR.createFromParcel(data);
				}
				process(vo, INduoPayCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				result = true;
				break;
			case 1598968902:
				reply.writeString("com.teltenor.pay.aidl.INduoPayService");
				result = true;
				break;
			default:
				result = super.onTransact(code, data, reply, flags);
		}
		return result;
	}
}
