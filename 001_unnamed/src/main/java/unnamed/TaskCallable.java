package unnamed;

import android.os.Process;

import com.elraria.nmarket.download.AsyncTask;

/**
 * Runs doInBackground on a pool thread at background priority.
 */
public final class TaskCallable extends TaskWorker {
    final AsyncTask task;

    public TaskCallable(AsyncTask task) {
        this.task = task;
    }

    @Override
    public final Object call() throws Exception {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return task.doInBackground();
    }
}
