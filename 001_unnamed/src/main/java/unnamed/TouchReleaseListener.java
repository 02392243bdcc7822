/*
 * Touch listener that schedules a screenshot scroll snap after each gesture ends.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class TouchReleaseListener implements View.OnTouchListener {
    final AppDetailFragment fragment;

    TouchReleaseListener(AppDetailFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Codes 0 and 2 are MotionEvent down and move, and 1 and 3 are up and cancel.
        switch (event.getAction()) {
            case 0:
            case 2: {
                break;
            }
            case 1:
            case 3: {
                // Removing the pending message first leaves one snap, 250 ms after the latest
                // release. Returning false lets the view handle the touch as well.
                fragment.handler.removeMessages(0);
                fragment.handler.sendEmptyMessageDelayed(0, 250);
                break;
            }
        }

        return false;
    }
}
