/*
 * Adapts RemoteActivityStarter to an IAlixPayCallback: each startActivity call passes its four
 * arguments unchanged to the callback, and any RemoteException from that call propagates to the
 * caller.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.alipay.android.app.MspService;
import com.alipay.android.app.pay.IAlixPayCallback;

public final class ActivityLauncherImpl implements RemoteActivityStarter {
    final IAlixPayCallback callback;
    final MspService service;

    public ActivityLauncherImpl(MspService service, IAlixPayCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final void startActivity(String action, String content, int messageType, Bundle bundle) throws RemoteException {
        this.callback.startActivity(action, content, messageType, bundle);
    }
}
