/*
 * Waits one second on a background thread, then calls the activity's login with its stored
 * username and password. It skips the login if the activity has been redirected or either
 * credential is null.
 */
package unnamed;

import com.teltenor.pay.activity.user.AutoLoginActivity;

public final class AutoLoginDelayThread extends Thread {
    final AutoLoginActivity activity;

    public AutoLoginDelayThread(AutoLoginActivity autoLoginActivity) {
        activity = autoLoginActivity;
    }

    @Override
    public final void run() {
        try {
            // An interrupt during the sleep skips the login entirely; the exception is only
            // printed.
            sleep(1000L);
            if (!activity.redirected && this.activity.username != null
                    && this.activity.password != null) {
                this.activity.login(this.activity.username,
                        this.activity.password);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
