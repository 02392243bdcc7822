/*
 * Forgot-password link on LoginActivity; it opens ForgetPwdActivity with an optional username
 * parameter.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.teltenor.pay.NduoPayApp;
import com.teltenor.pay.activity.user.ForgetPwdActivity;
import com.teltenor.pay.activity.user.LoginActivity;

import java.util.HashMap;

public final class LoginForgetPwdClickListener implements View.OnClickListener {
    final LoginActivity activity;

    public LoginForgetPwdClickListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        HashMap params = new HashMap();
        String username = LoginActivity.getUsernameInput(activity).getText()
                .toString().trim();
        // An empty field falls back to the logger's sessionToken. For example, a field of only
        // spaces trims to empty, so sessionToken is tried. If that is also empty, the map is
        // passed with no username key.
        if (TextUtils.isEmpty(username))
            username = NduoPayApp.logger.sessionToken;
        if (!TextUtils.isEmpty(username))
            params.put("username", username);
        LoginActivity.openActivityWithParams(activity, ForgetPwdActivity.class,
                params);
    }
}
