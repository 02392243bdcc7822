/*
 * Receives download and install events from LibraryInstaller, which runs inside
 * DownloadAndCacheTask off the handler's thread. It posts each event as a runnable to the
 * fragment's handler so the progress dialog is changed only there.
 */
package unnamed;

final class DownloadProgressListener implements TransferProgressListener {
    final HomeSectionFragment owner;

    DownloadProgressListener(HomeSectionFragment optimizeListFragment) {
        this.owner = optimizeListFragment;
    }

    @Override
    public final void onStart() {
        this.owner.handler.post(new InstallSuccessRunnable(this));
    }

    @Override
    public final void onProgress(long bytesDone, long bytesTotal) {
        this.owner.handler.post(new ProgressUpdateRunnable(this, bytesDone, bytesTotal));
    }

    @Override
    public final void onPause() {
        this.owner.handler.post(new NetErrorRunnable(this));
    }

    @Override
    public final void onFinish() {
        this.owner.handler.post(new InstallFailedRunnable(this));
    }
}
