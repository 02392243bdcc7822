package unnamed;

import java.util.concurrent.Callable;

/**
 * The work of one {@code download.AsyncTask}; execute stores its params here before the future is
 * queued.
 */
public abstract class TaskWorker implements Callable {
    public Object[] params;
}
