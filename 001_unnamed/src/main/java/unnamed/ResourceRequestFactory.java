/*
 * Builds a BitmapRequest for a url at a given size with fixed settings, and sends the outcome to
 * ResourceSuccessListener or ResourceErrorListener under its cache key.
 */
package unnamed;

import android.graphics.Bitmap;

import com.elraria.nmarket.dispatch.Request;

public final class ResourceRequestFactory implements RequestFactory {

    final BitmapLoader cache;
    private final int width;
    private final int height;
    private final String url;
    private final int quality;
    private final boolean cacheEnabled;
    private final boolean keepAspect;
    private final String cacheKey;

    public ResourceRequestFactory(BitmapLoader cache, int width, int height,
            String url, String cacheKey) {
        this.cache = cache;
        this.width = width;
        this.height = height;
        this.url = url;
        // quality is fixed at 0 and both flags at true. createRequest passes true literals instead
        // of reading cacheEnabled and keepAspect.
        this.quality = 0;
        this.cacheEnabled = true;
        this.keepAspect = true;
        this.cacheKey = cacheKey;
    }

    @Override
    public final Request createRequest() {
        // Two bytes per pixel, matching RGB_565; a 300x200 request reserves 120000.
        cache.budget.reserve(width * 2 * height);
        return new BitmapRequest(this.url,
                this.width,
                this.height,
                this.quality,
                true,
                true,
                new ResourceSuccessListener(this, this.cacheKey),
                Bitmap.Config.RGB_565,
                new ResourceErrorListener(this, this.cacheKey));
    }
}
