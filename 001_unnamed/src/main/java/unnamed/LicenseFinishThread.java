/*
 * Waits 300 ms off the UI thread, then finishes LicenseActivity by way of runOnUiThread and
 * LicenseFinishRunnable.
 */
package unnamed;

import com.teltenor.pay.activity.user.LicenseActivity;

public final class LicenseFinishThread extends Thread {
    final LicenseActivity activity;

    public LicenseFinishThread(LicenseActivity licenseActivity) {
        activity = licenseActivity;
    }

    @Override
    public final void run() {
        // An interrupt only cuts the wait short; the finish is still posted.
        try {
            sleep(300L);
        } catch (InterruptedException e) {
        }
        activity.runOnUiThread(new LicenseFinishRunnable(this));
    }
}
