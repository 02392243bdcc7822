/*
 * Handles the result of a login request made by AutoLoginActivity with a stored username and
 * password. On failure it shows the server message and calls AutoLoginActivity.proceed. On success
 * it saves the account locally, writes the token and username into the activity's payVo, reports a
 * successful pay result, records the credentials and finishes the activity. Both paths stop early
 * once the activity's redirected flag is set.
 */
package unnamed;

import com.teltenor.pay.activity.user.AutoLoginActivity;
import com.elraria.nmarket.R;

import java.util.HashMap;

public final class AutoLoginCallback implements ApiResultCallback {
    final AutoLoginActivity activity;
    private final String username;
    private final String password;

    public AutoLoginCallback(AutoLoginActivity loginActivity,
                      String username, String password) {
        activity = loginActivity;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void onFailure(int statusCode, String message) {
        if (activity.redirected)
            return;
        UserSessionHelper.showToast(activity, message);
        AutoLoginActivity.proceed(activity);
    }

    @Override
    public final void onSuccess(Object data) {
        // Set before the redirected check, so this flag changes even when the rest of the success
        // path is skipped.
        this.activity.autoLoginDisabled = true;
        if (this.activity.redirected)
            return;
        SavedAccount account = (SavedAccount) data;
        UserSessionHelper.saveLocalAccount(account.userId,
                this.activity.payVo.pkgName, this.username, this.password,
                account.token);
        // params may still be null at this point, so it is created before the puts below.
        if (this.activity.payVo.params == null)
            this.activity.payVo.params = new HashMap();
        this.activity.payVo.optionName = "option_login";
        this.activity.payVo.params.put("userToken", account.token);
        this.activity.payVo.params.put("username", this.username);
        this.activity.setPayResult(true, 0,
                this.activity.getString(R.string.nduo_login_success));
        AutoLoginActivity.setAccountResult(activity, this.username,
                this.password);
        this.activity.finish();
    }
}
