/*
 * Handler bound to the looper of the thread that constructs it. Message 24 makes UpdateAppService
 * show its update notification, and other codes do nothing beyond the base Handler call.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.elraria.nmarket.service.UpdateAppService;

public final class UpdateAppHandler extends Handler {

    final UpdateAppService service;

    public UpdateAppHandler(UpdateAppService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 24:
                service.showUpdateNotification();
                break;
            default:
                break;
        }
    }
}
