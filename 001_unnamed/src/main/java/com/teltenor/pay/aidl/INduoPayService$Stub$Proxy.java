package com.teltenor.pay.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class INduoPayService$Stub$Proxy implements INduoPayService {

	private IBinder mRemote;

	INduoPayService$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return "com.teltenor.pay.aidl.INduoPayService";
	}

	@Override
	public void process(NduoPayVo vo, INduoPayCallback callback) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.teltenor.pay.aidl.INduoPayService");
			if (vo != null) {
				data.writeInt(1);
				vo.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			data.writeStrongBinder(callback != null ? callback.asBinder() : null);
			mRemote.transact(INduoPayService$Stub.TRANSACTION_process, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
