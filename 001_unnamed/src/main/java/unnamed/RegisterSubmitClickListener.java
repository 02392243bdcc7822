/*
 * Register button. It hides the error prefix and refuses with a toast while a request is busy. A
 * valid trimmed username shows progress and calls registerAccount; an invalid one shows the
 * username error.
 */
package unnamed;

import android.view.View;

import com.teltenor.pay.activity.user.RegisterActivity;
import com.elraria.nmarket.R;

public final class RegisterSubmitClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    public RegisterSubmitClickListener(RegisterActivity paramRegisterActivity) {
        activity = paramRegisterActivity;
    }

    @Override
    public final void onClick(View view) {
        // Hidden first so an error from an earlier attempt does not linger when this click goes
        // ahead or is refused.
        RegisterActivity.getErrorPrefix(activity).setVisibility(View.INVISIBLE);
        if (RegisterActivity.isBusy(activity)) {
            UserSessionHelper.showToast(activity,
                    R.string.nduo_quick_register_loading);
            return;
        }
        String username = RegisterActivity.getUsernameInput(activity).getText().toString().trim();
        if (InputValidator.isValidUsername(username)) {
            activity.showProgress(true);
            // The user does not type the password; UserSessionHelper.generateRandomId supplies the
            // value passed to registerAccount.
            String fakePassword = UserSessionHelper.generateRandomId();
            RegisterActivity.registerAccount(activity, username, fakePassword);
            return;
        }
        RegisterActivity.showError(activity,
                activity.getString(R.string.nduo_quick_register_username_error));
    }
}
