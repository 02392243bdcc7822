/*
 * Builds the ContextBitmapRequest for loadImage, with success and error listeners bound to its
 * cache key. Before that, it reserves width times 2 times height bytes in the loader's budget.
 */
package unnamed;

import android.content.Context;

import com.elraria.nmarket.dispatch.Request;

final class ContextRequestFactory implements RequestFactory {

    final BitmapLoader cache;
    private final int width;
    private final int height;
    private final Context context;
    private final String url;
    private final boolean useCache;
    private final String cacheKey;

    ContextRequestFactory(BitmapLoader cache, int width, int height,
            Context context, String url, boolean useCache, String cacheKey) {
        this.cache = cache;
        this.width = width;
        this.height = height;
        this.context = context;
        this.url = url;
        this.useCache = useCache;
        this.cacheKey = cacheKey;
    }

    @Override
    public final Request createRequest() {
        // The reservation uses the requested size, though the request itself gets only context,
        // url and useCache. A 100x50 image reserves 10000.
        cache.budget.reserve(width * 2 * height);
        return new ContextBitmapRequest(this.context,
                this.url,
                new ContextSuccessListener(this, this.cacheKey),
                new ContextErrorListener(this, this.cacheKey),
                this.useCache);
    }
}
