/*
 * Image listener that shows a loaded bitmap in its ImageView and leaves the view unchanged when
 * the container holds no bitmap. The view and the placeholder are protected, so subclasses can
 * reach them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

public class ImageViewTarget implements ImageListener<BitmapContainer> {

    public ImageViewTarget(ImageView iv, View placeholder) {
        imageView = iv;
        animated = false;
        this.placeholder = placeholder;
    }

	@Override
	public void onResponse(BitmapContainer container) {
		if (container.bitmap != null) {
    	    imageView.setImageBitmap(container.bitmap);
    	}
	}

    protected final ImageView imageView;
    private final boolean animated;
    protected final View placeholder;

}
