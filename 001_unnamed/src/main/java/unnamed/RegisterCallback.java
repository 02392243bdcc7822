/*
 * Handles the reply to a registration from RegisterActivity, acting only while it is busy. Failure
 * hides progress and shows any non-null, non-empty message. Success reports a positive pay result
 * and saves the new account locally with the password given at registration. It then puts the
 * token and username into payVo, sets optionName for login, hides progress and finishes.
 */
package unnamed;

import com.teltenor.pay.activity.user.RegisterActivity;
import com.elraria.nmarket.R;

import java.util.HashMap;

public final class RegisterCallback implements ApiResultCallback {
    final RegisterActivity activity;
    private final String username;
    private final String password;

    public RegisterCallback(RegisterActivity registerActivity,
                     String registerUsername, String registerPassword) {
        activity = registerActivity;
        username = registerUsername;
        password = registerPassword;
    }

    @Override
    public final void onFailure(int statusCode, String message) {
        if (!RegisterActivity.isBusy(activity)) {
            return;
        }
        activity.showProgress(false);
        if (message == null)
            return;
        if ("".equals(message))
            return;
        RegisterActivity.showError(activity, message);
    }

    @Override
    public final void onSuccess(Object data) {
        if (!RegisterActivity.isBusy(activity)) {
            return;
        }
        // Unlike AutoLoginCallback, the pay result is set before the account is saved, and
        // progress is hidden only at the end, after payVo is filled.
        this.activity.setPayResult(true, 0,
                this.activity.getString(R.string.nduo_register_success));
        SavedAccount account = (SavedAccount) data;
        UserSessionHelper.saveLocalAccount(account.userId,
                this.activity.payVo.pkgName, username, password, account.token);
        this.activity.payVo.optionName = "option_login";
        if (this.activity.payVo.params == null)
            this.activity.payVo.params = new HashMap();
        this.activity.payVo.params.put("userToken", account.token);
        this.activity.payVo.params.put("username", username);
        this.activity.showProgress(false);
        activity.finish();
    }
}
