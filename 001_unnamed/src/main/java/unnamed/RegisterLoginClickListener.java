/*
 * Login link on RegisterActivity; it passes LoginActivity.class to RegisterActivity.openActivity,
 * mirroring LoginRegisterClickListener in the other direction.
 */
package unnamed;

import android.view.View;

import com.teltenor.pay.activity.user.LoginActivity;
import com.teltenor.pay.activity.user.RegisterActivity;

public final class RegisterLoginClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    public RegisterLoginClickListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public final void onClick(View view) {
        RegisterActivity.openActivity(activity, LoginActivity.class);
    }
}
