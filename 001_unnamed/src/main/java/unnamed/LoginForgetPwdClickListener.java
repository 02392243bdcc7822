package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.teltenor.pay.NduoPayApp;
import com.teltenor.pay.activity.user.ForgetPwdActivity;
import com.teltenor.pay.activity.user.LoginActivity;

import java.util.HashMap;

public final class LoginForgetPwdClickListener implements View.OnClickListener {
    final LoginActivity activity;

    public LoginForgetPwdClickListener(LoginActivity paramLoginActivity) {
        activity = paramLoginActivity;
    }

    @Override
    public final void onClick(View paramView) {
        HashMap localHashMap = new HashMap();
        String str = LoginActivity.getUsernameInput(activity).getText()
                .toString().trim();
        // An empty field falls back to the last used username. If both are empty, no username is
        // passed at all.
        if (TextUtils.isEmpty(str))
            str = NduoPayApp.logger.sessionToken;
        if (!TextUtils.isEmpty(str))
            localHashMap.put("username", str);
        LoginActivity.openActivityWithParams(activity, ForgetPwdActivity.class,
                localHashMap);
    }
}
