package unnamed;

import com.teltenor.pay.activity.user.AutoLoginActivity;
import com.elraria.nmarket.R;

import java.util.HashMap;

public final class AutoLoginCallback implements ApiResultCallback {
    final AutoLoginActivity activity;
    private final String username;
    private final String password;

    public AutoLoginCallback(AutoLoginActivity paramAutoLoginActivity,
                      String paramString1, String paramString2) {
        activity = paramAutoLoginActivity;
        this.username = paramString1;
        this.password = paramString2;
    }

    @Override
    public final void onFailure(int paramInt, String paramString) {
        // If the screen has already redirected, the failure is ignored.
        if (activity.redirected)
            return;
        UserSessionHelper.showToast(activity, paramString);
        AutoLoginActivity.proceed(activity);
    }

    @Override
    public final void onSuccess(Object paramObject) {
        // Set before the redirect check, so auto-login stays off even when the result is ignored.
        this.activity.autoLoginDisabled = true;
        if (this.activity.redirected)
            return;
        SavedAccount localAccount = (SavedAccount) paramObject;
        UserSessionHelper.saveLocalAccount(localAccount.userId,
                this.activity.payVo.pkgName, this.username, this.password,
                localAccount.token);
        // params is created on demand to hold the token and username for the caller.
        if (this.activity.payVo.params == null)
            this.activity.payVo.params = new HashMap();
        this.activity.payVo.optionName = "option_login";
        this.activity.payVo.params.put("userToken", localAccount.token);
        this.activity.payVo.params.put("username", this.username);
        this.activity.setResult2(true, 0,
                this.activity.getString(R.string.nduo_login_success));
        // Results are set before finish so they reach the calling screen.
        AutoLoginActivity.setAccountResult(activity, this.username,
                this.password);
        this.activity.finish();
    }
}
