/*
 * Login button. It reads the trimmed username and password and checks them with
 * LoginActivity.isValidCredentials. Valid input opens AutoLoginActivity with both values in a
 * parameter map instead of logging in here; invalid input only shows a toast.
 */
package unnamed;

import android.view.View;

import com.teltenor.pay.activity.user.AutoLoginActivity;
import com.teltenor.pay.activity.user.LoginActivity;
import com.elraria.nmarket.R;

import java.util.HashMap;

public final class LoginSubmitClickListener implements View.OnClickListener {
    final LoginActivity activity;

    public LoginSubmitClickListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        String username = LoginActivity.getUsernameInput(this.activity).getText()
                .toString().trim();
        // The password is trimmed too, so leading or trailing spaces are dropped before validation
        // and before being passed on.
        String password = LoginActivity.getPasswordInput(this.activity).getText()
                .toString().trim();
        if (!LoginActivity.isValidCredentials(username, password)) {
            UserSessionHelper.showToast(this.activity,
                    R.string.nduo_username_password_error);
            return;
        }
        HashMap params = new HashMap();
        params.put("username", username);
        params.put("password", password);
        LoginActivity.openActivityWithParams(this.activity,
                AutoLoginActivity.class, params);
    }
}
