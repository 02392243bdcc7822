/*
 * Takes the bitmap decoded for a loadImage request and caches it in memory when it fits the limit.
 * It then moves the waiting batch for its key into the ready map.
 */
package unnamed;

import android.graphics.Bitmap;

final class ContextSuccessListener implements SuccessListener {

    final ContextRequestFactory factory;
    private final String cacheKey;

    ContextSuccessListener(ContextRequestFactory factory, String cacheKey) {
        this.factory = factory;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onSuccess(Object bitmapObject) {
        Bitmap bitmap = (Bitmap)bitmapObject;
        BitmapLoader cache = factory.cache;
        // The limit is 512000 bytes: 250 rows of 2048 bytes fit exactly, and 251 such rows are
        // only delivered.
        long maxMemory = bitmap.getHeight() * bitmap.getRowBytes();

        if (maxMemory <= 512000L) {
            cache.memoryCache.put(cacheKey, bitmap);
        } else {
            VolleyLog.logError("Don't put bitmap [%s] to RAM Memory, it will occupy Memory [%d]", cacheKey, maxMemory);
        }

        // A null entry means every container was released, so there is nothing to deliver.
        PendingRequest pending = (PendingRequest)cache.pendingRequests.remove(cacheKey);

        if (pending != null) {
            pending.bitmap = bitmap;
            cache.deferResult(cacheKey, pending);
        }
    }
}
