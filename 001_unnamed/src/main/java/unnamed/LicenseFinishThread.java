package unnamed;

import com.teltenor.pay.activity.user.LicenseActivity;

public final class LicenseFinishThread extends Thread {
    final LicenseActivity activity;

    public LicenseFinishThread(LicenseActivity paramLicenseActivity) {
        activity = paramLicenseActivity;
    }

    @Override
    public final void run() {
        try {
            sleep(300L);
        } catch (InterruptedException localInterruptedException) {
        }
        // After 300 ms, or sooner if interrupted, finishing is posted to the UI thread.
        activity.runOnUiThread(new LicenseFinishRunnable(this));
    }
}
