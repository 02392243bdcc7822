/*
 * A Runnable posted to the queue's main handler that walks the queue's listeners in order and
 * hands each to notifyListener, which a subclass defines for one event.
 */
package unnamed;

import java.util.Iterator;

abstract class ListenerNotifier implements Runnable {
    final DownloadQueue queue;
    QueueEvent name;

    public ListenerNotifier(DownloadQueue downloadQueue, QueueEvent event) {
        this.queue = downloadQueue;
        this.name = event;
    }

    abstract void notifyListener(DownloadStartListener downloadListener2);

    @Override
    public void run() {
        Iterator it = this.queue.listeners.iterator();

        // The outer loop runs only once; the return ends it after the last listener.
        while (true) {
            while (it.hasNext()) {
                DownloadStartListener downloadListener = (DownloadStartListener) it.next();

                // An exception from one listener is logged with the event name and the rest still
                // run.
                try {
                    this.notifyListener(downloadListener);
                } catch (Exception e) {
                    VolleyLog.logWtf("Download listener threw an exception during " + this.name);
                }
            }

            return;
        }
    }
}
