package unnamed;

import android.os.Message;
import android.util.Log;

import com.elraria.nmarket.download.AsyncTask;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Hands the outcome of the worker to the shared handler: message 1 carries the result, message 3
 * a cancellation.
 */
public final class TaskFuture extends FutureTask {
    final AsyncTask task;

    public TaskFuture(AsyncTask task, TaskWorker worker) {
        super(worker);
        this.task = task;
    }

    @Override
    protected final void done() {
        Object result = null;
        try {
            result = get();
        } catch (InterruptedException e) {
            Log.w("AsyncTask", e);
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            AsyncTask.getHandler().obtainMessage(3, new TaskResult(task, (Object[]) null)).sendToTarget();
            return;
        } catch (Throwable t) {
            throw new RuntimeException("An error occured while executing doInBackground()", t);
        }
        Message message = AsyncTask.getHandler().obtainMessage(1, new TaskResult(task, new Object[] {result}));
        message.sendToTarget();
    }
}
