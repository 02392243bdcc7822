package unnamed;

public interface PocketDownloadListener {
    /**
     * Receives the whole-number percentage published by the download task.
     */
    void onProgress(long progress);
    void onFinished(boolean success);
}
