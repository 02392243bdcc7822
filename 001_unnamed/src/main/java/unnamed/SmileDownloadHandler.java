/*
 * Handler on the looper passed in by SmileDownloadService. Message 1 passes arg1 and the Intent in
 * obj to handleIntent, and message 2 quits the looper so its loop ends. Other codes are ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elraria.nmarket.service.SmileDownloadService;

public final class SmileDownloadHandler extends Handler {

    final SmileDownloadService service;

    public SmileDownloadHandler(SmileDownloadService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                SmileDownloadService.handleIntent(service, msg.arg1, (Intent) msg.obj);
                break;
            case 2:
                getLooper().quit();
                break;
        }
    }
}
