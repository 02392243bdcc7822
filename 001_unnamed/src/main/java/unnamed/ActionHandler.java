/*
 * Handler that runs on the Looper passed in. Message what 1 calls ShareDispatcher.access$200 with
 * the stored dispatcher on that looper's thread. Any other what goes to the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ActionHandler extends Handler {
    final ShareDispatcher dispatcher;

    ActionHandler(ShareDispatcher dispatcher, Looper l) {
        super(l);
        this.dispatcher = dispatcher;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ShareDispatcher.access$200(dispatcher);
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
