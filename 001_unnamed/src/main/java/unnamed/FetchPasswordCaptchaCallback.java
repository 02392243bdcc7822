package unnamed;

import com.teltenor.pay.activity.user.FetchPasswordActivity;

import java.util.HashMap;

public final class FetchPasswordCaptchaCallback implements ApiResultCallback {
    final FetchPasswordActivity activity;
    private final String captcha;

    public FetchPasswordCaptchaCallback(
            FetchPasswordActivity paramFetchPasswordActivity,
            String paramString) {
        activity = paramFetchPasswordActivity;
        this.captcha = paramString;
    }

    @Override
    public final void onFailure(int paramInt, String paramString) {
        // A result that arrives after the activity stopped being busy is dropped, so a cancelled
        // request has no effect.
        if (!FetchPasswordActivity.isBusy(activity)) {
            return;
        }
        activity.showProgress(false);
        FetchPasswordActivity.showError(activity, paramString);
    }

    @Override
    public final void onSuccess(Object paramObject) {
        if (!FetchPasswordActivity.isBusy(activity)) {
            return;
        }
        activity.showProgress(false);
        // The reset screen receives three values: the captcha id, the entered captcha and the
        // username.
        HashMap localHashMap = new HashMap();
        localHashMap.put("captchaId", FetchPasswordActivity.getCaptchaId(activity));
        localHashMap.put("captcha", this.captcha);
        localHashMap.put("username", FetchPasswordActivity.getUsername(activity));
        activity.navigateToResetPassword(localHashMap);
    }
}
