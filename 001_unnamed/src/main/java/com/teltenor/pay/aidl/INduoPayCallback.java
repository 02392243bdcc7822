package com.teltenor.pay.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The callback a pay client hands to INduoPayService.process (INduoPayCallback.aidl); the pay
 * screens call onCallback with the finished NduoPayVo.
 */
public interface INduoPayCallback extends IInterface {

	void onCallback(NduoPayVo vo) throws RemoteException;

	public static abstract class Stub extends Binder implements INduoPayCallback {

		private static final String DESCRIPTOR = "com.teltenor.pay.aidl.INduoPayCallback";
		static final int TRANSACTION_onCallback = 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static INduoPayCallback asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
			if (iface != null && iface instanceof INduoPayCallback) {
				return (INduoPayCallback) iface;
			}
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case TRANSACTION_onCallback:
					data.enforceInterface(DESCRIPTOR);
					NduoPayVo vo = null;
					if (data.readInt() != 0) {
						vo = (NduoPayVo) NduoPayVo.CREATOR.createFromParcel(data);
					}
					onCallback(vo);
					reply.writeNoException();
					return true;
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		private static class Proxy implements INduoPayCallback {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onCallback(NduoPayVo vo) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (vo != null) {
						data.writeInt(1);
						vo.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_onCallback, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
