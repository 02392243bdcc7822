package unnamed;

import com.elraria.nmarket.download.AsyncTask;

/**
 * A task and the values a message carries for it.
 */
public final class TaskResult {
    final AsyncTask task;
    final Object[] data;

    public TaskResult(AsyncTask task, Object... data) {
        this.task = task;
        this.data = data;
    }
}
