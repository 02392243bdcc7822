/*
 * Advances the fragment's countdown by one step each time CountdownTimerTask posts it, updating
 * the action button and the waiting view on the handler's thread.
 */
package unnamed;

import android.view.View;

final class CountdownTick implements Runnable {

    final CountdownFragment outer;

    CountdownTick(CountdownFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public final void run() {
        // At zero the waiting view returns, the button hides and the timer task is cancelled.
        // After startCountdown(3) the button shows (3), (2) and (1), and the fourth tick ends the
        // run.
        if (outer.countdown <= 0) {
            if (outer.waitingView != null) {
                outer.waitingView.setVisibility(View.VISIBLE);
            }
            if (outer.actionButton != null) {
                outer.actionButton.setVisibility(View.GONE);
            }
            if (outer.timerTask != null) {
                outer.timerTask.cancel();
            }
        } else if (outer.countdown <= 30) {
            if (outer.waitingView != null) {
                outer.waitingView.setVisibility(View.GONE);
            }
            if (outer.actionButton != null) {
                outer.actionButton.setVisibility(View.VISIBLE);
                outer.actionButton.setText((new StringBuilder(String.valueOf(outer.actionLabel))).append("(").append(outer.countdown).append(")").toString());
            }
            outer.countdown--;
        }
    }
}
