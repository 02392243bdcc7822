/*
 * Submit button for the captcha on FetchPasswordActivity. It reads the trimmed captcha, rejects an
 * empty one and refuses while a request is busy, showing an error message for each case. Otherwise
 * it shows progress and calls resendCaptcha with the captcha.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.teltenor.pay.activity.user.FetchPasswordActivity;
import com.elraria.nmarket.R;

public final class FetchPasswordSubmitClickListener implements View.OnClickListener {
    final FetchPasswordActivity activity;

    public FetchPasswordSubmitClickListener(
            FetchPasswordActivity fetchPasswordActivity) {
        activity = fetchPasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        // Trimming means input made only of spaces counts as empty and gets the input-captcha
        // error.
        String captcha = FetchPasswordActivity.getCaptchaInput(activity)
                .getText().toString().trim();
        if (TextUtils.isEmpty(captcha)) {
            FetchPasswordActivity.showErrorResId(activity,
                    R.string.fetch_pwd_error_input_captcha);
            return;
        }
        if (FetchPasswordActivity.isBusy(activity)) {
            FetchPasswordActivity.showErrorResId(activity,
                    R.string.nduo_quick_register_loading);
            return;
        }
        activity.showProgress(true);
        FetchPasswordActivity.resendCaptcha(activity, captcha);
    }
}
