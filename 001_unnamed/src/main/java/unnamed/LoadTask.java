/*
 * Runs a fragment's loadData on a pool thread, marks the fragment loaded for a non-null result and
 * posts the outcome to the main handler as a LoadResultTask.
 */
package unnamed;

import android.os.Handler;

final class LoadTask implements Runnable {
    LoadTask(BaseFragment baseFragment) {
        fragment = baseFragment;
    }

    public final void run() {
        Object result = fragment.loadData();
        if (result != null) {
            fragment.loaded = true;
        }
        Handler handler = fragment.getHandler();
        if (handler != null) {
            handler.post(new LoadResultTask(this, result));
        }
    }

    final BaseFragment fragment;
}
