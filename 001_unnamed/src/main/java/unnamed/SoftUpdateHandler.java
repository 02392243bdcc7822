/*
 * Dispatches messages on the looper that SoftUpdateService supplies. Message 1 forwards arg1 and
 * the Intent in obj to handleUpdateIntent, and message 2 quits that looper so its loop ends; other
 * codes do nothing.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elraria.nmarket.service.SoftUpdateService;

/**
 * 软件更新的线程处理handler
 * 
 */
public final class SoftUpdateHandler extends Handler {

    final SoftUpdateService service;

    public SoftUpdateHandler(SoftUpdateService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                SoftUpdateService.handleUpdateIntent(service, msg.arg1, (Intent)msg.obj);
                break;
            }
            case 2: {
                getLooper().quit();
                break;
            }
        }
    }
}
