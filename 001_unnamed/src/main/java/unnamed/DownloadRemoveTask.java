package unnamed;

/**
 * Runs on the main handler to detach the listener from its download after the callback returns.
 */
final class DownloadRemoveTask implements Runnable {

    final DownloadProgressListener2 listener;

    DownloadRemoveTask(DownloadProgressListener2 listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.download.removeInstallInfo(this.listener);
    }
}
