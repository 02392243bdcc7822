/*
 * Takes the bitmap decoded for a ResourceRequestFactory request, caches it when it fits the limit,
 * and moves the waiting batch for its key to the ready map.
 */
package unnamed;

import android.graphics.Bitmap;

final class ResourceSuccessListener implements SuccessListener {

    final ResourceRequestFactory factory;
    private final String cacheKey;

    ResourceSuccessListener(ResourceRequestFactory factory, String cacheKey) {
        this.factory = factory;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onSuccess(Object bitmapObject) {
        Bitmap bitmap = (Bitmap)bitmapObject;
        BitmapLoader cache = factory.cache;
        // For example, 300 rows of 1600 bytes gives 480000, which is cached; 400 such rows gives
        // 640000, which is only delivered.
        long maxSize = bitmap.getHeight() * bitmap.getRowBytes();
        if (maxSize <= 512000L) {
            cache.memoryCache.put(cacheKey, bitmap);
        } else {
            VolleyLog.logError("Don't put bitmap [%s] to RAM Memory, it will occupy Memory [%d]", cacheKey, maxSize);
        }
        // A null entry means every container was released, so nothing is queued.
        PendingRequest pending = (PendingRequest)cache.pendingRequests.remove(cacheKey);

        if (pending != null) {
            pending.bitmap = bitmap;
            cache.deferResult(cacheKey, pending);
        }
    }
}
