/*
 * TimerTask that posts the activity's countdownRunnable to its handler. Each timer tick then
 * updates the views on the handler's thread rather than the timer thread.
 */
package unnamed;

import com.teltenor.pay.activity.user.FetchPasswordActivity;

import java.util.TimerTask;

public final class FetchPasswordCountdownTask extends TimerTask {
    final FetchPasswordActivity activity;

    public FetchPasswordCountdownTask(FetchPasswordActivity paramFetchPasswordActivity) {
        activity = paramFetchPasswordActivity;
    }

    @Override
    public final void run() {
        FetchPasswordActivity.getHandler(activity).post(
                activity.countdownRunnable);
    }
}
