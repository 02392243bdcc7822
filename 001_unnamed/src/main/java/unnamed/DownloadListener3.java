package unnamed;

public interface DownloadListener3 {
    /**
     * Receives the whole-number percentage published by the download task.
     */
    void onProgress(long progress);
    void onFinished(boolean success);
}
