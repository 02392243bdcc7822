/*
 * Main-thread handler for the detail fragment. Message 0 snaps the screenshot scroll, and
 * TouchReleaseListener schedules it 250 ms after a touch ends. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final AppDetailFragment fragment;

    MessageHandler(AppDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                fragment.snapScreenshotScroll();
                break;
            }
        }
    }
}
