/*
 * Runnable that removes a ContentCallback from the PackagesManager observers. SoftUpdateCallback
 * posts it to the service's main handler to remove itself.
 */
package unnamed;

import com.elraria.nmarket.assist.PackagesManager;

final class ListenerUnregisterTask implements Runnable {

    private final PackagesManager manager;
    private final ContentCallback listener;
    final SoftUpdateCallback outer;

    ListenerUnregisterTask(SoftUpdateCallback outer, PackagesManager manager, ContentCallback listener) {
        this.outer = outer;
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        manager.removeObserver(this.listener);
    }
}
