/*
 * Receives the Bitmap from ImageLoadTask, or null when loading failed.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 异步加载图片的回调，回调到调用者的函数
 */
public interface ImageCallback {
    public void onImageLoaded(Bitmap bitmap);
}
