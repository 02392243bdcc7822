/*
 * Task that, when run, asks DialogBuilder for a dialog built from the activity, the stored title
 * and the item list.
 */
package unnamed;

import com.alipay.android.mini.window.sdk.MiniPayActivity;

import java.util.List;

public final class ShowDataTask implements Runnable {
    final MiniPayActivity activity;
    final String name;
    final String title;
    final List items;

    public ShowDataTask(MiniPayActivity activity, String name, String title,
            List items) {
        this.activity = activity;
        this.name = name;
        this.title = title;
        this.items = items;
    }

    @Override
    public final void run() {
        DialogBuilder.build(this.activity, this.title, this.items);
    }
}
