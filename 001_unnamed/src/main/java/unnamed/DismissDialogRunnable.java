/*
 * Posted to the UI thread by ProgressTimerTask, it closes the owner activity's progress dialog
 * only if that dialog exists and is still showing.
 */
package unnamed;

final class DismissDialogRunnable implements Runnable {
    final ProgressTimerTask owner;

    DismissDialogRunnable(ProgressTimerTask progressTimerTask) {
        this.owner = progressTimerTask;
    }

    @Override
    public final void run() {
        if (this.owner.activity.progressDialog != null && this.owner.activity.progressDialog.isShowing()) {
            this.owner.activity.progressDialog.dismiss();
        }
    }
}
