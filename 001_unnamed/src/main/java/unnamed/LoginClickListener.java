package unnamed;

import android.view.View;

import com.teltenor.pay.activity.user.LoginActivity;
import com.teltenor.pay.activity.user.SelectLoginUserActivity;

/**
 * "Log in with another account": the empty login form.
 */
public final class LoginClickListener implements View.OnClickListener {
    final SelectLoginUserActivity activity;

    public LoginClickListener(SelectLoginUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SelectLoginUserActivity.openActivity(activity, LoginActivity.class, null);
    }
}
