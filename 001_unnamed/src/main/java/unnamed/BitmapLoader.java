/*
 * Loads bitmaps through a request queue, with a memory cache keyed by url and size, and merges
 * concurrent requests for the same key into one batch. enqueueRequest answers from the memory
 * cache when it can. Otherwise it attaches the caller's container to an in-flight PendingRequest,
 * or starts a new request built by a RequestFactory. The factories' listeners later move the batch
 * from pendingRequests to readyResults through deferResult. A PendingFlushTask posted on the main
 * looper then hands all ready results to their containers at once.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elraria.nmarket.dispatch.Request;

import java.util.HashMap;

public final class BitmapLoader {

    public final RequestQueue requestQueue;
    private final Handler mainHandler;
    /**
     * In-flight batches, keyed by the built cache key. An entry exists from the moment its request
     * is queued until its success or error listener removes it.
     */
    public final HashMap pendingRequests;
    final HashMap readyResults;
    final LruBitmapCache memoryCache;
    /**
     * Non-null while a flush is scheduled. PendingFlushTask sets it back to null, so at most one
     * flush is pending at a time.
     */
    Runnable pendingFlush;
    MemoryBudget budget;

    public BitmapLoader(RequestQueue queue) {
        this.requestQueue = queue;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.pendingRequests = new HashMap();
        this.readyResults = new HashMap();
        // Capped at Integer.MAX_VALUE so a heap over 2 GB doesn't overflow the int.
        int maxMemory = (int)Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
        // Use 1/8th of the memory available to this memory cache.
        int cacheSize = maxMemory / 8;
        
        // With a 256 MB heap, maxMemory is 268435456 and the cache gets 33554432 bytes, logged as
        // 256MB and 32MB.
        VolleyLog.logDebug(" Get VM memory [MaxMemory:%dMB]-[BitmapCacheSize:%dMB]", maxMemory / 1024 / 1024, cacheSize / 1024 / 1024);
        memoryCache = new LruBitmapCache(cacheSize);
        budget = new MemoryBudget();
    }

    /**
     * The key joins width, height and url, so one url at two sizes is cached and loaded
     * separately. For example, "a.png" at 100x50 gives "#W100#H50a.png".
     */
    public static String buildCacheKey(String url, int width, int height) {
        StringBuilder builder = new StringBuilder();
        builder.append("#W").append(width).append("#H").append(height).append(url);
        return builder.toString();
    }

    /**
     * Only the first call after a flush, when pendingFlush is null, posts a task. Results that
     * arrive within the next 100 ms go into the same flush.
     */
    final void deferResult(String key, PendingRequest pending) {

        readyResults.put(key, pending);
        if (pendingFlush == null) {

            pendingFlush = new PendingFlushTask(this);
            mainHandler.postDelayed(pendingFlush, 100L);
        }
    }

    public final BitmapContainer loadImage(Context context, String url,
            Bitmap defaultBitmap, ImageListener listener,
            int width, int height, boolean highPriority) {

        String cacheKey = buildCacheKey(url, width, height);
        // highPriority is passed as the factory's useCache argument.
        ContextRequestFactory factory = new ContextRequestFactory(
                this, width, height, context, url,
                highPriority, cacheKey);
        return enqueueRequest(url, cacheKey, defaultBitmap, factory, listener);
    }

    public final BitmapContainer loadResourceImage(String key, Bitmap defaultBitmap,
            ImageListener listener, int width, int height,
            int defaultRes, boolean highPriority) {

        String cacheKey = buildCacheKey(key, width, height);
        // defaultRes goes to the factory's quality argument and highPriority to cacheEnabled.
        BitmapRequestFactory factory = new BitmapRequestFactory(this, width, height,
                key, defaultRes, highPriority, cacheKey);
        return enqueueRequest(key, cacheKey, defaultBitmap, factory, listener);
    }

    public final BitmapContainer enqueueRequest(String url, String cacheKey,
            Bitmap defaultBitmap, RequestFactory factory,
            ImageListener listener) {

        BitmapContainer container;

        // An empty or null url yields a container that holds the default bitmap with no key or
        // listener, and no request is made.
        if (TextUtils.isEmpty(url)) {
            container = new BitmapContainer(this, defaultBitmap, null, null, null);
        } else {
            
            // On a memory hit the container already holds the final bitmap and stores no listener.
            // The caller gets no callback and reads the bitmap from the returned container.
            Bitmap bitmap = memoryCache.get(cacheKey);
            if (bitmap != null) {
                container = new BitmapContainer(this, bitmap, url, null, null);
            } else {
                container = new BitmapContainer(this, defaultBitmap, url, cacheKey, listener);

                PendingRequest pending = (PendingRequest)pendingRequests.get(cacheKey);
                // A request for the same url and size is already loading, so this container joins
                // its batch instead of starting a second request.
                if (pending != null) {
                    pending.containers.add(container);
                } else {

                    // createRequest also reserves budget memory before the request is queued.
                    Request request = factory.createRequest();
                    requestQueue.addRequest(request);

                    pendingRequests.put(cacheKey, new PendingRequest(this, request, container));
                }
            }
        }
        return container;
    }

    public final void clearCache() {
    	memoryCache.trim(-1);
    	VolleyLog.logDebug("Clear the bitmap cache when application exits");
    }
}
