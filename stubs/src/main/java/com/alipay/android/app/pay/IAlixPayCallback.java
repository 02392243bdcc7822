// Stand-in for Alipay's pay service callback (com.alipay.android.app.pay.IAlixPayCallback of the
// Alipay SDK, not served by a registry): asks the paying app to open one of the service's screens.
package com.alipay.android.app.pay;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAlixPayCallback extends IInterface {

	void startActivity(String action, String content, int messageType, Bundle bundle) throws RemoteException;
}
