package unnamed;

import android.view.View;

import com.teltenor.pay.activity.user.AutoLoginActivity;
import com.teltenor.pay.activity.user.LoginActivity;
import com.elraria.nmarket.R;

import java.util.HashMap;

public final class LoginSubmitClickListener implements View.OnClickListener {
    final LoginActivity activity;

    public LoginSubmitClickListener(LoginActivity paramLoginActivity) {
        activity = paramLoginActivity;
    }

    @Override
    public final void onClick(View paramView) {
        String str1 = LoginActivity.getUsernameInput(this.activity).getText()
                .toString().trim();
        String str2 = LoginActivity.getPasswordInput(this.activity).getText()
                .toString().trim();
        // Credentials are trimmed and checked locally first. A failure shows a toast and no
        // request is made.
        if (!LoginActivity.isValidCredentials(str1, str2)) {
            UserSessionHelper.showToast(this.activity,
                    R.string.nduo_username_password_error);
            return;
        }
        // The login itself happens on the auto-login screen, which receives both values in the
        // map.
        HashMap localHashMap = new HashMap();
        localHashMap.put("username", str1);
        localHashMap.put("password", str2);
        LoginActivity.openActivityWithParams(this.activity,
                AutoLoginActivity.class, localHashMap);
    }
}
