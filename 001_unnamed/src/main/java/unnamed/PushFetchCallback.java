/*
 * Image callback for a push message. It keeps the context, target class, push data and intent that
 * PushFetchService needs. Once the push image loads, it shows the update notification with that
 * bitmap.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.elraria.nmarket.entity.PushInfoBean;
import com.elraria.nmarket.service.PushFetchService;

public final class PushFetchCallback implements ImageListener<BitmapContainer> {
    final PushFetchService service;
    private final Context context;
    private final Class target;
    private final PushInfoBean.Data data;
    private final Intent intent;

    public PushFetchCallback(PushFetchService service, Context context, Class target, PushInfoBean.Data data, Intent intent) {
        this.service = service;
        this.context = context;
        this.target = target;
        this.data = data;
        this.intent = intent;
    }

    @Override
    public final void onResponse(BitmapContainer container) {
        // A response without a bitmap posts no notification at all, so a failed image load
        // suppresses the push.
        if (container.bitmap != null) {
            PushFetchService.showUpdateNotification(this.context, this.target, container.bitmap, this.data, this.intent);
        }
    }
}
