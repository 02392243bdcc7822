/*
 * Task that first closes the activity's loading dialog and then shows a toast through ToastUtils
 * with the stored context and key.
 */
package unnamed;

import android.content.Context;

import com.alipay.android.mini.window.sdk.MiniPayActivity;

public final class ClearSessionTask implements Runnable {
    final MiniPayActivity activity;
    final Context context;
    final String key;

    public ClearSessionTask(MiniPayActivity activity, Context context, String key) {
        this.activity = activity;
        this.context = context;
        this.key = key;
    }

    @Override
    public final void run() {
        MiniPayActivity.dismissLoading(this.activity);
        ToastUtils.show(this.context, this.key);
    }
}
