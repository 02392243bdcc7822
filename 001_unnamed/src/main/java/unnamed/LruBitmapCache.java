package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of decoded bitmaps, bounded by their size in bytes.
 */
public final class LruBitmapCache extends LruCache<String, Bitmap> {

    public LruBitmapCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Evicts until the cache holds at most maxBytes; -1 empties it.
     */
    public void trim(int maxBytes) {
        trimToSize(maxBytes);
    }
}
