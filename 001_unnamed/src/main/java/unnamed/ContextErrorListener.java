/*
 * Handles a failed request from ContextRequestFactory. It takes the batch for its key out of
 * pendingRequests and queues it for the next flush without setting a bitmap, so waiting containers
 * still hear back.
 */
package unnamed;

import com.elraria.nmarket.dispatch.EnergyError;

final class ContextErrorListener implements ErrorListener {

    final ContextRequestFactory factory;
    private final String cacheKey;

    ContextErrorListener(ContextRequestFactory factory, String cacheKey) {
        this.factory = factory;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onError(EnergyError error) {
        BitmapLoader cache = this.factory.cache;
        cache.deferResult(this.cacheKey, (PendingRequest)cache.pendingRequests.remove(this.cacheKey));
    }
}
