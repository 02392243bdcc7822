/*
 * Callback that receives the ImageView an image is ready for.
 */
package unnamed;

import android.widget.ImageView;

public interface ImageReadyCallback {
    public void onImageReady(ImageView imageView);
}
