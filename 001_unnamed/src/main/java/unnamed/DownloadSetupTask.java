/*
 * Runs a download. It prepares the manager, creates the HTTP task, makes sure the target and cache
 * files exist and starts the task on its own thread. It then polls until the task finishes,
 * posting a message to a main-looper ProgressHandler after each wait.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

final class DownloadSetupTask implements Runnable {
    final DownloadManager owner;

    DownloadSetupTask(DownloadManager owner) {
        this.owner = owner;
    }

    /**
     * Creates any missing parent directories and the empty file. A creation failure is only
     * logged, so the download still starts.
     */
    private static void ensureFile(String path) {
        File f = new File(path);
        if (!f.exists()) {
            f.getParentFile().mkdirs();
            try {
                f.createNewFile();
            } catch (IOException ex) {
                ErrorLogger.log(ex);
            }
        }
    }

    @Override
    public final void run() {
        ProgressHandler handler = new ProgressHandler(owner);
        DownloadManager.checkDownloadState();
        DownloadManager.prepareDownload(owner);
        owner.task = new HttpDownloadRunnable(owner.url, owner.path, owner);
        ensureFile(owner.path);
        ensureFile(owner.cachePath);
        DownloadManager.checkDownloadState();
        new Thread(owner.task).start();
        // Reset before polling so the handler reports completion for this download once.
        owner.notified = false;
        while (!owner.task.isFinished()) {
            try {
                // 1500 ms between progress messages.
                Thread.sleep(0x5DC);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            handler.sendEmptyMessage(0);
        }
        // Sends one more message after the loop exits, so the handler sees the finished state.
        handler.sendEmptyMessage(0);
    }
}
