/*
 * Shows a loaded bitmap in one ImageView. It fades from the drawable already there to the new one,
 * or sets the new one directly when the view is empty.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.Gravity;
import android.widget.ImageView;

final class CrossFadeImageCallback implements ImageListener<BitmapContainer> {
    private final ImageView imageView;

    CrossFadeImageCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onResponse(BitmapContainer imageRequest) {
        Bitmap bitmap = imageRequest.bitmap;
        // A response without a bitmap leaves the view unchanged.
        if (bitmap != null) {
            ImageView view = this.imageView;
            BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
            // Keeps the bitmap anchored top-left instead of centred when the drawable's bounds are
            // larger than the bitmap.
            drawable.setGravity(Gravity.TOP | Gravity.LEFT);
            Drawable currentDrawable = view.getDrawable();
            if (currentDrawable != null) {
                // Layer 0 is the old image and layer 1 the new one. With cross-fade on, the old
                // image fades out while the new one fades in over 250 milliseconds.
                TransitionDrawable transition = new TransitionDrawable(new Drawable[] {currentDrawable, drawable});
                transition.setCrossFadeEnabled(true);
                view.setImageDrawable(transition);
                transition.startTransition(250);
            } else {
                view.setImageDrawable(drawable);
            }
        }
    }
}
