package unnamed;

import android.view.View;

import com.teltenor.pay.activity.user.LicenseActivity;

public final class LicenseCloseClickListener implements View.OnClickListener {
    final LicenseActivity activity;

    public LicenseCloseClickListener(LicenseActivity paramLicenseActivity) {
        activity = paramLicenseActivity;
    }

    @Override
    public final void onClick(View paramView) {
        // Closing only finishes the license screen, returning to the screen that opened it.
        activity.finish();
    }
}
