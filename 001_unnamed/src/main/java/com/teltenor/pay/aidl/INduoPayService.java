package com.teltenor.pay.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The pay service's remote interface (INduoPayService.aidl); its Stub and Proxy stand beside it.
 */
public interface INduoPayService extends IInterface {

	void process(NduoPayVo vo, INduoPayCallback callback) throws RemoteException;
}
