package unnamed;

import android.graphics.Bitmap;

/**
 * Bitmap cache keyed by request key; NONE is a shared instance that never stores anything.
 */
public interface PicassoCache {
    PicassoCache NONE = new NoCache();

    int defaultSize();

    Bitmap get(String key);

    void set(String key, Bitmap bitmap);

    int size();
}
