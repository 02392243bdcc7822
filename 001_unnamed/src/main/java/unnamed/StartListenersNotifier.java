/*
 * Calls onProgress with the stored value on each listener; installApkWithCallbacks posts it before
 * installing, passing the apk id as that value.
 */
package unnamed;

import java.util.List;

final class StartListenersNotifier implements Runnable {
    private final int state;
    private final List listeners;

    StartListenersNotifier(final List listeners, final int state) {
        this.listeners = listeners;
        this.state = state;
    }

    @Override
    public final void run() {
        for (DownloadListener listener : (List<DownloadListener>) this.listeners) {
            listener.onProgress(this.state);
        }
    }
}
