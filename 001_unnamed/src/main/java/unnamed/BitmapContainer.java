/*
 * Handle for one image from BitmapLoader. It carries the bitmap to show, the listener to notify
 * and the key under which it waits for delivery, and release() takes it out of whichever pending
 * or ready batch still holds it.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapContainer {

    public Bitmap bitmap;
    public final String cacheKey;
    private String requestKey;
    ImageListener listener;
    final BitmapLoader cache;

    public BitmapContainer(BitmapLoader cache, Bitmap defaultBitmap,
            String url, String cacheKey, ImageListener listener) {

        this.cache = cache;
        this.bitmap = defaultBitmap;
        // cacheKey keeps the url argument and requestKey keeps the built map key. enqueueRequest
        // passes null as that key on the empty-url and cache-hit paths.
        this.cacheKey = url;
        this.requestKey = cacheKey;
        this.listener = listener;
    }

    public final void release() {

        // Containers made for an empty url or a memory-cache hit have a null listener and were
        // never added to a batch, so there is nothing to withdraw.
        if (listener == null) {
            return;
        }

        // A request still loading is dropped from pendingRequests once detach returns true. A
        // finished batch waiting for the flush is dropped from readyResults when no containers
        // remain, so the flush skips it.
        PendingRequest request = (PendingRequest)cache.pendingRequests.get(requestKey);
        if (request != null) {
            if (request.detach(this)) {
                cache.pendingRequests.remove(requestKey);
            }
        } else {
            request = (PendingRequest)cache.readyResults.get(requestKey);
            if (request != null) {
                request.detach(this);
                if (request.containers.size() == 0) {
                    cache.readyResults.remove(requestKey);
                }
            }
        }
    }
}
