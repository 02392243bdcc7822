/*
 * Runs on the main looper about 100 ms after the first deferResult. It gives every container in
 * each ready batch the batch's bitmap and calls its listener.
 */
package unnamed;

import java.util.Iterator;

final class PendingFlushTask implements Runnable {

    final BitmapLoader owner;

    PendingFlushTask(BitmapLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Iterator it = this.owner.readyResults.values().iterator();
        while (it.hasNext()) {
            PendingRequest request = (PendingRequest)it.next();

            Iterator it2 = request.containers.iterator();
            while (it2.hasNext()) {
                BitmapContainer container = (BitmapContainer)it2.next();
                container.bitmap = request.bitmap;
                container.listener.onResponse(container);
            }
        }

        // Clearing the map and the pendingFlush field together lets the next deferResult schedule
        // a fresh flush.
        this.owner.readyResults.clear();
        this.owner.pendingFlush = null;
    }
}
