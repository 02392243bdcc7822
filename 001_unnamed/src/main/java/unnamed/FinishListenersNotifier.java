/*
 * Calls onComplete with the success flag and stored value on each listener;
 * installApkWithCallbacks posts it after the install returns, passing the apk id as that value.
 */
package unnamed;

import java.util.List;

final class FinishListenersNotifier implements Runnable {
    private final List listeners;
    private final boolean success;
    private final int state;

    FinishListenersNotifier(final List listeners, final boolean success, final int state) {
        this.listeners = listeners;
        this.success = success;
        this.state = state;
    }

    @Override
    public final void run() {
        for (DownloadListener listener : (List<DownloadListener>) this.listeners) {
            listener.onComplete(this.success, this.state);
        }
    }
}
