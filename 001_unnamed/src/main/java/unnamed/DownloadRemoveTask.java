/*
 * Runnable that detaches a SoftUpdateDownloadListener from the Download held in that listener's
 * download field.
 */
package unnamed;

final class DownloadRemoveTask implements Runnable {

    final SoftUpdateDownloadListener listener;

    DownloadRemoveTask(SoftUpdateDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.download.removeListener(this.listener);
    }
}
