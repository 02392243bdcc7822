/*
 * Connection callback that stores the bound pay service interface in its owner handler. On connect
 * it sets the field while holding the owner's payLock and wakes one thread waiting on that lock.
 * On disconnect it clears the field without taking the lock.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

final class ServiceBinder implements ServiceConnection {
    final MiniPayEventHandler owner;

    ServiceBinder(MiniPayEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        synchronized (this.owner.payLock) {
            this.owner.payService = IAlixPay.Stub.asInterface(service);
            this.owner.payLock.notify();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        this.owner.payService = null;
    }
}
