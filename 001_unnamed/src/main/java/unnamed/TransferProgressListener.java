package unnamed;

/**
 * Lifecycle callbacks for a transfer. onProgress reports current and total as longs.
 */
public interface TransferProgressListener {

    void onStart();

    void onProgress(long current, long total);

    void onPause();

    void onFinish();
}
