/*
 * Register link on LoginActivity; a click hands RegisterActivity.class to
 * LoginActivity.openActivity, which does the navigation. RegisterLoginClickListener makes the
 * reverse jump.
 */
package unnamed;

import android.view.View;

import com.teltenor.pay.activity.user.LoginActivity;
import com.teltenor.pay.activity.user.RegisterActivity;

public final class LoginRegisterClickListener implements View.OnClickListener {
    final LoginActivity activity;

    public LoginRegisterClickListener(LoginActivity paramLoginActivity) {
        activity = paramLoginActivity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity.openActivity(activity, RegisterActivity.class);
    }
}
