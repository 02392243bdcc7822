/*
 * Runs on the main thread to finish a load: clears loading, calls onLoaded on success and sets the
 * retry view.
 */
package unnamed;

final class LoadResultTask implements Runnable {
    final LoadTask task;
    private final Object result;

    LoadResultTask(LoadTask loadTask, Object obj) {
        task = loadTask;
        result = obj;
    }

    public final void run() {
        task.fragment.loading = false;
        // Only the flag changes once the fragment is detached.
        if (task.fragment.isAdded()) {
            if (task.fragment.loaded) {
                task.fragment.onLoaded(result);
            }
            task.fragment.showError(task.fragment.loaded);
        }
    }
}
