/*
 * Binds remote images to ImageViews through a BitmapLoader and keeps each view's current
 * BitmapContainer as its tag, so a reused view can release the request it held before. Each method
 * releases the old request, starts a new one with a callback that later sets the bitmap, makes the
 * view visible, stores the container as the tag and shows the container's bitmap at once. The
 * methods differ in which loader they use, where the size comes from and which callback they
 * attach.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

public final class ImageDisplayer {
    public static void loadIcon(String url, Bitmap placeholder, ImageView imageView, int width, int height) {
        BitmapLoader loader = ElrariaMarketApp.getInstance().getFaceLoader();
        // The tag must be null or a BitmapContainer, or this cast throws.
        BitmapContainer existingRequest = (BitmapContainer) imageView.getTag();
        // The earlier request is kept when its cacheKey equals url or is null; any other key
        // releases it.
        if (existingRequest != null && existingRequest.cacheKey != null && !existingRequest.cacheKey.equals(url)) {
            existingRequest.release();
        }
        ImageListener callback = new DefaultImageCallback(imageView);
        // The key combines url with the requested width and height, and the factory receives the
        // same values.
        String cacheKey = BitmapLoader.buildCacheKey(url, width, height);
        ResourceRequestFactory factory = new ResourceRequestFactory(loader, width, height, url, cacheKey);
        BitmapContainer request = loader.enqueueRequest(url, cacheKey, placeholder, factory, callback);
        imageView.setVisibility(View.VISIBLE);
        imageView.setTag(request);
        // Shows the container's bitmap right away; DefaultImageCallback replaces it once a
        // non-null bitmap arrives.
        imageView.setImageBitmap(request.bitmap);
    }

    public static void loadSoftIcon(String url, Bitmap placeholder, BitmapLoader loader, ImageView imageView) {
        Resources res = imageView.getContext().getResources();
        // Dimension resources are already converted to pixels for this screen.
        int width = res.getDimensionPixelSize(R.dimen.soft_entry_icon_width);
        int height = res.getDimensionPixelSize(R.dimen.soft_entry_icon_height);
        BitmapContainer existingRequest = (BitmapContainer) imageView.getTag();
        // Unlike loadIcon and loadImage, this releases any earlier request that has a cacheKey,
        // even one for the same url.
        if (existingRequest != null && existingRequest.cacheKey != null) {
            existingRequest.release();
        }
        ImageListener callback = new CrossFadeImageCallback(imageView);
        // Quality 0 and false are passed as the last two arguments. CrossFadeImageCallback fades
        // from the shown image to the loaded one.
        BitmapContainer request = loader.loadResourceImage(url, placeholder, callback, width, height, 0, false);
        imageView.setVisibility(View.VISIBLE);
        imageView.setTag(request);
        imageView.setImageBitmap(request.bitmap);
    }

    public static void loadImage(String url, Bitmap placeholder, BitmapLoader loader, ImageView imageView, int width, int height, int quality, boolean crossFade) {
        BitmapContainer existingRequest = (BitmapContainer) imageView.getTag();
        if (existingRequest != null && existingRequest.cacheKey != null && !existingRequest.cacheKey.equals(url)) {
            existingRequest.release();
        }
        ImageListener callback = new PlainImageCallback(imageView);
        BitmapContainer request = loader.loadResourceImage(url, placeholder, callback, width, height, quality, crossFade);
        imageView.setVisibility(View.VISIBLE);
        imageView.setTag(request);
        imageView.setImageBitmap(request.bitmap);
    }

    public static void loadIconWithContext(String url, Bitmap placeholder, BitmapLoader loader, ImageView imageView) {
        Context context = imageView.getContext();
        Resources res = context.getResources();
        int width = res.getDimensionPixelSize(R.dimen.soft_entry_icon_width);
        int height = res.getDimensionPixelSize(R.dimen.soft_entry_icon_height);
        BitmapContainer existingRequest = (BitmapContainer) imageView.getTag();
        if (existingRequest != null && existingRequest.cacheKey != null) {
            existingRequest.release();
        }
        ImageListener callback = new ImageSetCallback(imageView);
        // Uses loader.loadImage with the view's context instead of loadResourceImage.
        BitmapContainer request = loader.loadImage(context, url, placeholder, callback, width, height, true);
        imageView.setVisibility(View.VISIBLE);
        imageView.setTag(request);
        imageView.setImageBitmap(request.bitmap);
    }
}
