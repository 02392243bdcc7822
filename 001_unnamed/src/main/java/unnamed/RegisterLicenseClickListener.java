/*
 * Opens LicenseActivity from the registration screen through an explicit intent with no extras.
 * RegisterActivity is not finished here, so closing the license screen returns to it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.teltenor.pay.activity.user.LicenseActivity;
import com.teltenor.pay.activity.user.RegisterActivity;

public final class RegisterLicenseClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    public RegisterLicenseClickListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, LicenseActivity.class);
        this.activity.startActivity(intent);
    }
}
