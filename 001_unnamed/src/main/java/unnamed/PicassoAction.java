package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;

/**
 * One pending image load whose target is held weakly, so the load does not keep the target alive.
 */
public abstract class PicassoAction {
    final Picasso picasso;
    final ImageRequest request;
    public final WeakReference target;
    final boolean noFade;
    final int resourceId;
    final String key;
    final boolean skipMemoryCache;
    final Drawable errorDrawable;
    public boolean cancelled;

    PicassoAction(Picasso picasso, Object target, ImageRequest request, String key) {
        this.picasso = picasso;
        this.request = request;
        // Links the weak target back to this action and registers it on picasso's reference queue,
        // so the action can be found once the target is collected.
        this.target = new ActionReference(this, target, picasso.referenceQueue);
        this.skipMemoryCache = false;
        this.noFade = false;
        this.resourceId = 0;
        this.errorDrawable = null;
        this.key = key;
    }

    public abstract void complete(Bitmap bitmap, Picasso.LoadedFrom loadedFrom);

    /**
     * Only sets the flag; nothing here stops a load already in progress.
     */
    public void cancel() {
        this.cancelled = true;
    }

    public abstract void error();
}
