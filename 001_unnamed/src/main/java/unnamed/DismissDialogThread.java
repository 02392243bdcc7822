/*
 * Thread that waits three seconds, then dismisses the PaymentHost dialog.
 */
package unnamed;

final class DismissDialogThread extends Thread {
    final PaymentHost host;

    DismissDialogThread(PaymentHost host) {
        super();
        this.host = host;
    }

    @Override
    public final void run() {
        try {
            sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // This runs in finally, so the dialog is closed even when the sleep is interrupted.
            this.host.dialog.dismiss();
        }
    }
}
