/*
 * Handles a failed request from BitmapRequestFactory. It takes the batch for its key out of
 * pendingRequests and queues it for the next flush without setting a bitmap on it, so the waiting
 * containers still get their listener call.
 */
package unnamed;

import com.elraria.nmarket.dispatch.EnergyError;

final class BitmapErrorListener implements ErrorListener {

    final BitmapRequestFactory factory;
    private final String cacheKey;

    BitmapErrorListener(BitmapRequestFactory factory, String cacheKey) {
        this.factory = factory;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onError(EnergyError error) {

        BitmapLoader cache = this.factory.cache;
        cache.deferResult(this.cacheKey, (PendingRequest)cache.pendingRequests.remove(this.cacheKey));
    }
}
