/*
 * Resend button on FetchPasswordActivity. Each click stores the elapsed realtime in the logger's
 * userId and starts the activity's countdown. It then runs a ResendCaptchaRequest for the current
 * captcha id on a new RequestThread, and FetchPasswordSendCallback receives the result.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import com.teltenor.pay.NduoPayApp;
import com.teltenor.pay.activity.user.FetchPasswordActivity;

public final class FetchPasswordSendClickListener implements View.OnClickListener {
    final FetchPasswordActivity activity;

    public FetchPasswordSendClickListener(FetchPasswordActivity paramFetchPasswordActivity) {
        activity = paramFetchPasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        NduoPayApp.logger.userId = SystemClock.elapsedRealtime();
        // The countdown starts before the request, so it runs whether or not the request later
        // succeeds.
        FetchPasswordActivity.triggerCountdown(activity);
        ResendCaptchaRequest request = new ResendCaptchaRequest(
                FetchPasswordActivity.getCaptchaId(activity));
        FetchPasswordSendCallback callback = new FetchPasswordSendCallback(
                this);
        new RequestThread(callback, request)
                .start();
    }
}
