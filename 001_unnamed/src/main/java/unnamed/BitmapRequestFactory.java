/*
 * Builds the BitmapRequest for loadResourceImage and ties its outcome to BitmapSuccessListener and
 * BitmapErrorListener under the same cache key, reserving memory in the loader's budget first.
 */
package unnamed;

import android.graphics.Bitmap;

import com.elraria.nmarket.dispatch.Request;

final class BitmapRequestFactory implements RequestFactory {

    final BitmapLoader cache;
    private final int width;
    private final int height;
    private final String url;
    /**
     * Holds the defaultRes value that loadResourceImage passes in.
     */
    private final int quality;
    private final boolean cacheEnabled;
    private final String cacheKey;

    BitmapRequestFactory(BitmapLoader cache, int width, int height,
            String url, int quality, boolean cacheEnabled, String cacheKey) {
        this.cache = cache;
        this.width = width;
        this.height = height;
        this.url = url;
        this.quality = quality;
        this.cacheEnabled = cacheEnabled;
        this.cacheKey = cacheKey;
    }

    @Override
    public final Request createRequest() {
        // Reserves two bytes per pixel, matching the RGB_565 config below; a 100x50 image reserves
        // 10000.
        cache.budget.reserve(width * 2 * height);
        return new BitmapRequest(this.url,
                this.width,
                this.height,
                this.quality,
                this.cacheEnabled,
                false,
                new BitmapSuccessListener(this, this.cacheKey),
                Bitmap.Config.RGB_565,
                new BitmapErrorListener(this, this.cacheKey));
    }
}
