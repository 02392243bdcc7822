/*
 * Runs on the Timer thread and only posts tick to the fragment's handler, which moves the view
 * updates onto that handler's thread.
 */
package unnamed;

import java.util.TimerTask;

final class CountdownTimerTask extends TimerTask {
    final CountdownFragment outer;

    CountdownTimerTask(CountdownFragment fragment) {
        outer = fragment;
    }

    @Override
    public final void run() {
        outer.handler.post(outer.tick);
    }
}
