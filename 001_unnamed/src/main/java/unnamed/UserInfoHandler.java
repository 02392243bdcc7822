/*
 * Hands the UserInfo carried in a message to the listener's callback as result 0, on the looper of
 * the thread that created this handler, which must have one.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class UserInfoHandler extends Handler {
    final TencentCallback listener;

    UserInfoHandler(TencentCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void handleMessage(Message msg) {
        UserInfo data = (UserInfo) msg.obj;
        this.listener.callback.onResult(0, data);
    }
}
