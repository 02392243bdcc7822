/*
 * Retry button handler for AutoLoginActivity.
 */
package unnamed;

import android.view.View;

import com.teltenor.pay.activity.user.AutoLoginActivity;

public final class AutoLoginRetryClickListener implements View.OnClickListener {
    final AutoLoginActivity activity;

    public AutoLoginRetryClickListener(AutoLoginActivity autoLoginActivity) {
        activity = autoLoginActivity;
    }

    @Override
    public final void onClick(View view) {
        // A null username also stops AutoLoginDelayThread from logging in if that thread has not
        // yet woken.
        activity.username = null;
        AutoLoginActivity.proceed(activity);
    }
}
