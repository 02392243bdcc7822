/*
 * Drives the fragment's clock: each message 1 adds 60 seconds to currentTime, rebinds the rows,
 * then drops an ended action and schedules the next tick.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class ActionListHandler extends Handler {
    final ActionListFragment fragment;

    ActionListHandler(ActionListFragment fragment2) {
        fragment = fragment2;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                fragment.currentTime += 60L;
                fragment.refreshAdapter();
                fragment.removeExpired();
                break;
        }
    }
}
