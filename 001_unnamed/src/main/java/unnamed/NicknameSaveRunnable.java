/*
 * Sends the fragment's userId and nickname through UpdateShowNameProtocol, keeps the body only for
 * status 200 with a non-null body, and posts it to the fragment's handler for
 * NicknameResultRunnable.
 */
package unnamed;

import android.os.Handler;

final class NicknameSaveRunnable implements Runnable {
    final NicknameFragment owner;

    NicknameSaveRunnable(NicknameFragment fragment) {
        owner = fragment;

    }

    @Override
    public void run() {
        UpdateShowNameProtocol protocol = new UpdateShowNameProtocol();
        MutablePair resp = (MutablePair) protocol.request(owner.userId, owner.nickname);
        Object ok = null;
        if (((Integer) resp.first).intValue() == 200 && resp.second != null) {
            ok = resp.second;
        }
        Handler handler = owner.getHandler();
        if (handler != null) {
            handler.post(new NicknameResultRunnable(this, ok));
        }
    }
}
