/*
 * Opens LicenseActivity from the login screen with a plain explicit intent that carries no extras
 * and leaves LoginActivity running. It matches RegisterLicenseClickListener except for the owning
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.teltenor.pay.activity.user.LicenseActivity;
import com.teltenor.pay.activity.user.LoginActivity;

public final class LoginLicenseClickListener implements View.OnClickListener {
    final LoginActivity activity;

    public LoginLicenseClickListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, LicenseActivity.class);
        this.activity.startActivity(intent);
    }
}
