package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

public interface RemoteActivityStarter {
    /**
     * Throws RemoteException because an implementation may forward the call across a binder.
     */
    void startActivity(String action, String uri, int flags, Bundle extras) throws RemoteException;
}
