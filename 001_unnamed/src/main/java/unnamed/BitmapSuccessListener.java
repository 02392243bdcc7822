/*
 * Takes a decoded bitmap for one cache key, keeps it in memory if it is small enough, and moves
 * the waiting batch to the ready map.
 */
package unnamed;

import android.graphics.Bitmap;

final class BitmapSuccessListener implements SuccessListener {

    final BitmapRequestFactory factory;
    private final String cacheKey;

    BitmapSuccessListener(BitmapRequestFactory factory, String cacheKey) {
        this.factory = factory;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onSuccess(Object bitmapObject) {
        Bitmap bitmap = (Bitmap)bitmapObject;

        BitmapLoader cache = this.factory.cache;
        // Row stride times rows. A 200x200 bitmap with 400-byte rows gives 80000 and is cached. At
        // 1600-byte rows the same height gives 320000; 400 rows of 1600 bytes give 640000, which
        // is delivered but not cached.
        long maxSize = bitmap.getHeight() * bitmap.getRowBytes();
        if (maxSize <= 512000L) {
            cache.memoryCache.put(cacheKey, bitmap);
        } else {
            VolleyLog.logError("Don't put bitmap [%s] to RAM Memory, it will occupy Memory [%d]", cacheKey, maxSize);
        }

        // Removing the entry first means later loads of this key hit the cache or start a new
        // request; if every container was released, nothing is delivered.
        PendingRequest pending = (PendingRequest)cache.pendingRequests.remove(cacheKey);

        if (pending != null) {
            pending.bitmap = bitmap;
            cache.deferResult(cacheKey, pending);
        }
    }
}
