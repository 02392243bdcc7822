/*
 * Posted for each progress event; while the fragment is attached and the dialog is showing, it
 * sets the dialog's bar to the downloaded share as a whole percent.
 */
package unnamed;

final class ProgressUpdateRunnable implements Runnable {
    final DownloadProgressListener owner;
    private final long bytesDone;
    private final long bytesTotal;

    ProgressUpdateRunnable(DownloadProgressListener settingsFragment, long download, long size) {
        this.owner = settingsFragment;
        this.bytesDone = download;
        this.bytesTotal = size;
    }

    @Override
    public final void run() {
        if (this.owner.owner.getActivity() != null && this.owner.owner.progressDialog.isShowing()) {
            // Multiplying before dividing keeps the percent exact in long arithmetic: 512 of 2048
            // bytes gives 51200/2048 = 25.
            this.owner.owner.progressDialog.setProgress((int) ((this.bytesDone * 100) / this.bytesTotal));
        }
    }
}
