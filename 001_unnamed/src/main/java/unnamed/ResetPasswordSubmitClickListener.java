/*
 * Submit button on ResetPasswordActivity. The trimmed password must pass
 * InputValidator.isValidPassword, and no request may be busy. Each failing check writes its
 * message into the error view and makes it visible; otherwise progress is shown and resetPassword
 * runs.
 */
package unnamed;

import android.view.View;

import com.teltenor.pay.activity.user.ResetPasswordActivity;
import com.elraria.nmarket.R;

public final class ResetPasswordSubmitClickListener implements View.OnClickListener {
    final ResetPasswordActivity activity;

    public ResetPasswordSubmitClickListener(
            ResetPasswordActivity resetPasswordActivity) {
        activity = resetPasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        String password = ResetPasswordActivity.getPasswordInput(activity).getText()
                .toString().trim();
        // Validation comes before the busy check, so a bad password is reported even while a
        // request is pending.
        if (!InputValidator.isValidPassword(password)) {
            ResetPasswordActivity.getErrorMessage(activity).setText(
                    R.string.fetch_pwd_error_wrong_password);
            ResetPasswordActivity.getErrorMessage(activity).setVisibility(View.VISIBLE);
            return;
        }
        if (ResetPasswordActivity.isBusy(activity)) {
            ResetPasswordActivity.getErrorMessage(activity).setText(
                    R.string.nduo_quick_register_loading);
            ResetPasswordActivity.getErrorMessage(activity).setVisibility(View.VISIBLE);
            return;
        }
        activity.showProgress(true);
        activity.resetPassword(password);
    }
}
