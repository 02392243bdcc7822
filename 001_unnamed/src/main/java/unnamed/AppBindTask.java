package unnamed;

import android.view.View;

import com.elraria.nmarket.entity.AppBaseInfo;

/**
 * Binds fetched app info to the view and position captured when the fetch was started.
 */
final class AppBindTask implements Runnable {
    final AppFetchTask task;
    private final View view;
    private final ApiResponse res;
    private final int position;

    AppBindTask(AppFetchTask task, View view, ApiResponse res, int position) {
        this.task = task;
        this.view = view;
        this.res = res;
        this.position = position;
    }

    @Override
    public final void run() {
        task.adapter.appItemBinder.bindAppItem(task.adapter.context, view,
                (AppBaseInfo) res.data, position, "PocketComposeFragment");
    }
}
