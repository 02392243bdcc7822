/*
 * Timer task that, from the timer's background thread, posts DismissDialogRunnable to the
 * activity's UI thread, since dialog changes must happen there.
 */
package unnamed;

import com.teltenor.pay.activity.BaseProgressActivity;

import java.util.TimerTask;

public final class ProgressTimerTask extends TimerTask {
    final BaseProgressActivity activity;

    public ProgressTimerTask(BaseProgressActivity base) {
        super();
        this.activity = base;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(new DismissDialogRunnable(this));
    }
}
