/*
 * Binds a fetched AppBaseInfo into an app-card view. AppFetchTask posts it to the fragment's
 * Handler, so the binding runs on that Handler's thread and not on the pool thread that made the
 * request.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.entity.AppBaseInfo;

final class AppBindTask implements Runnable {
    final AppFetchTask task;
    private final View view;
    private final MutablePair res;
    private final int position;

    AppBindTask(AppFetchTask task, View view, MutablePair res, int position) {
        this.task = task;
        this.view = view;
        this.res = res;
        this.position = position;
    }

    @Override
    public final void run() {
        task.adapter.appItemBinder.bindAppItem(task.adapter.context, view,
                (AppBaseInfo) res.second, position, "PocketComposeFragment");
    }
}
