/*
 * Receives the outcome of a captcha check for FetchPasswordActivity. Both paths act only while the
 * activity reports itself busy, and each first hides its progress. Failure shows the message;
 * success builds a map of captchaId, the entered captcha and the username and hands it to
 * navigateToResetPassword.
 */
package unnamed;

import com.teltenor.pay.activity.user.FetchPasswordActivity;

import java.util.HashMap;

public final class FetchPasswordCaptchaCallback implements ApiResultCallback {
    final FetchPasswordActivity activity;
    private final String captcha;

    public FetchPasswordCaptchaCallback(
            FetchPasswordActivity fetchPasswordActivity,
            String captchaText) {
        activity = fetchPasswordActivity;
        this.captcha = captchaText;
    }

    @Override
    public final void onFailure(int code, String message) {
        // A result that arrives after the activity is no longer busy is ignored, so progress and
        // navigation stay untouched.
        if (!FetchPasswordActivity.isBusy(activity)) {
            return;
        }
        activity.showProgress(false);
        FetchPasswordActivity.showError(activity, message);
    }

    @Override
    public final void onSuccess(Object result) {
        if (!FetchPasswordActivity.isBusy(activity)) {
            return;
        }
        activity.showProgress(false);
        HashMap params = new HashMap();
        params.put("captchaId", FetchPasswordActivity.getCaptchaId(activity));
        params.put("captcha", this.captcha);
        params.put("username", FetchPasswordActivity.getUsername(activity));
        activity.navigateToResetPassword(params);
    }
}
