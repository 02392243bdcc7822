/*
 * Image target for a FifeImageView: when a bitmap arrives, the base class shows it, the
 * FifeImageView is set to loading true, and FifeImageView.dispatchLoaded is called for it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.elraria.nmarket.view.FifeImageView;

public final class FifeImageLoadTarget extends ImageViewTarget {

    public FifeImageLoadTarget(FifeImageView fifeImage, ImageView imageView, View placeholder) {
        super(imageView, placeholder);
        this.fifeImageView = fifeImage;
    }

    @Override
    public final void onResponse(BitmapContainer container) {
        // A response without a bitmap is ignored entirely, so no loaded dispatch happens.
        if (null != container.bitmap) {
            super.onResponse(container);
            fifeImageView.setLoading(true);
            FifeImageView.dispatchLoaded(fifeImageView);
        }
    }

    final FifeImageView fifeImageView;

}
