/*
 * Sets a loaded bitmap on the ImageView that loadIconWithContext passes in. Responses with a null
 * bitmap are ignored, leaving the current image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageSetCallback implements ImageListener<BitmapContainer> {
    private final ImageView imageView;

    ImageSetCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onResponse(BitmapContainer imageRequest) {
        Bitmap bitmap = imageRequest.bitmap;
        if (bitmap != null) {
            this.imageView.setImageBitmap(bitmap);
        }
    }
}
