package unnamed;

/**
 * Told on the main thread when a bitmap requested through BitmapLoader has loaded or failed; the
 * container's bitmap is null on failure.
 */
public interface ImageListener<T> {
    void onResponse(T response);
}
