/*
 * Finishes the LicenseActivity held by a LicenseFinishThread; that thread posts this runnable to
 * the UI thread after its wait.
 */
package unnamed;

final class LicenseFinishRunnable implements Runnable {
    final LicenseFinishThread thread;

    LicenseFinishRunnable(LicenseFinishThread paramLicenseFinishThread) {
        thread = paramLicenseFinishThread;
    }

    @Override
    public final void run() {
        thread.activity.finish();
    }
}
