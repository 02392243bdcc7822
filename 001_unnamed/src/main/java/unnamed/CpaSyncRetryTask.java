/*
 * Delayed retry posted by CpaSyncErrorCallback; it restarts a sync on the service that callback
 * belongs to.
 */
package unnamed;

import com.elraria.nmarket.service.CpaSyncService;

final class CpaSyncRetryTask implements Runnable {
    final CpaSyncErrorCallback owner;

    CpaSyncRetryTask(CpaSyncErrorCallback errorCallback) {
        this.owner = errorCallback;
    }

    @Override
    public final void run() {
        CpaSyncService.syncNow(this.owner.service);
    }
}
