/*
 * Runnable that, once sharing type 1 is allowed, saves the bitmap through ShareHelper and hands
 * it, with its key and listener, to the first enabled provider from the registry.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/**
 * hands a bitmap to the first enabled share provider
 */
public final class BitmapDispatchTask implements Runnable {

    private final Bitmap bitmap;
    private final Context context;
    private final String key;
    private final ShareListener callback;

    public BitmapDispatchTask(
            Bitmap b, Context c, String k, ShareListener listener) {
        this.bitmap = b;
        this.context = c;
        key = k;
        callback = listener;
    }

    @Override
    public final void run() {
        if (!ImageTaskLauncher.isAllowed(1)) {
            return;
        }
        ShareHelper.saveBitmapToFile(bitmap);
        List<ShareProvider> shareProviders = ShareRegistry.getInstance(context).getShares();

        int providerSize = shareProviders.size();
        for (int i = 0; i < providerSize; i++) {
            ShareProvider sp = shareProviders.get(i);
            // Only the first enabled provider is tried. If none is enabled, the listener is never
            // called.
            if (sp.enabled) {
                try {
                    sp.shareWithPicture(key, bitmap, callback);
                    return;
                } catch (Exception e) {
                    // An exception from the provider is reported as a failure and does not
                    // propagate out of run.
                    callback.onFailure();
                    return;
                }
            }
        }
    }
}
