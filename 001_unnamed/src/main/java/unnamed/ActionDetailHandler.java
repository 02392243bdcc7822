/*
 * Runs the once-a-minute tick that keeps ActionDetailFragment's countdown and button current.
 */
package unnamed;

import android.os.Message;

final class ActionDetailHandler extends android.os.Handler {

    final ActionDetailFragment fragment;

    ActionDetailHandler(ActionDetailFragment af) {
        fragment = af;
    }

    public final void handleMessage(Message msg) {
        // Ticks that arrive after the fragment has left its activity are dropped, so no views are
        // updated without an activity.
        if (fragment.getActivity() == null) {
            return;
        }
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Advances the local clock by 60 seconds to match the one-minute delay, then
                // redraws the countdown and the button.
                fragment.appInfo.downloadCount += 60L;
                fragment.updateRemainTime();
                fragment.onPackageChanged();
                break;
        }
    }
}
