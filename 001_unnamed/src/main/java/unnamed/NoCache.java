package unnamed;

import android.graphics.Bitmap;

/**
 * Stores nothing: get always misses, set discards, and both sizes are 0.
 */
final class NoCache implements PicassoCache {
    @Override
    public final int defaultSize() {
        return 0;
    }

    @Override
    public final Bitmap get(String key) {
        return null;
    }

    @Override
    public final void set(String key, Bitmap bitmap) {
    }

    @Override
    public final int size() {
        return 0;
    }
}
