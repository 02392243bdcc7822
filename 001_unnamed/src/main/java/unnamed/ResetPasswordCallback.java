package unnamed;

import com.teltenor.pay.activity.user.ResetPasswordActivity;

import java.util.HashMap;
import android.view.View;

/**
 * Result of the password reset: on success the user is logged in automatically with the new
 * password, otherwise the server's message is shown.
 */
public final class ResetPasswordCallback implements ApiResultCallback {
    final ResetPasswordActivity activity;
    private final String password;

    public ResetPasswordCallback(ResetPasswordActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public final void onFailure(int statusCode, String message) {
        // A result that arrives after the progress was cancelled is dropped.
        if (!ResetPasswordActivity.isBusy(activity)) {
            return;
        }
        activity.showProgress(false);
        ResetPasswordActivity.getErrorMessage(activity).setText(message);
        ResetPasswordActivity.getErrorMessage(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess(Object data) {
        if (!ResetPasswordActivity.isBusy(activity)) {
            return;
        }
        activity.showProgress(false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", ResetPasswordActivity.getUsername(activity));
        params.put("password", password);
        activity.navigateToAutoLogin(params);
    }
}
