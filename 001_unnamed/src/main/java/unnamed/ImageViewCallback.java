/*
 * Copies a loaded non-null bitmap into the ImageView given at construction. A response with a null
 * bitmap changes nothing on the view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class ImageViewCallback implements ImageListener<BitmapContainer> {
    private final ImageView imageView;

    public ImageViewCallback(ImageView imageView) {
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
