/*
 * Close button on LicenseActivity; a click finishes the activity at once, without the 300 ms wait
 * used by LicenseFinishThread.
 */
package unnamed;

import android.view.View;

import com.teltenor.pay.activity.user.LicenseActivity;

public final class LicenseCloseClickListener implements View.OnClickListener {
    final LicenseActivity activity;

    public LicenseCloseClickListener(LicenseActivity licenseActivity) {
        activity = licenseActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
