/*
 * Runs subclass work on one static thread pool that every task shares, and reports back through
 * callbacks that subclasses override. execute moves a task from PENDING to RUNNING, calls
 * onPreExecute, gives the params to the worker and submits the FutureTask. The static finish
 * passes the result to onPostExecute, or null if the future was cancelled, and then marks the task
 * FINISHED. Because execute rejects both RUNNING and FINISHED, an instance runs at most once.
 */
package com.elraria.nmarket.download;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.InternalHandler;
import unnamed.TaskCallable;
import unnamed.TaskFuture;
import unnamed.TaskResult;
import unnamed.TaskThreadFactory;
import unnamed.TaskWorker;

public abstract class AsyncTask {
    private static final InternalHandler handler;
    private static final BlockingQueue workQueue;
    private static final ThreadFactory threadFactory;
    private static final ThreadPoolExecutor executor;
    /**
     * Volatile, so a change made on one thread, such as FINISHED set in finish, is seen by execute
     * on another.
     */
    private volatile Status status;
    private final TaskWorker worker;
    public final FutureTask future;

    public AsyncTask() {
        status = Status.PENDING;
        worker = new TaskCallable(this);
        // The worker must exist before the future, because the future is built around it.
        future = new TaskFuture(this, worker);
    }

    public static InternalHandler getHandler() {
        return handler;
    }

    public static void finish(AsyncTask task, Object o) {
        // A cancelled task still reaches onPostExecute, but with null; status turns FINISHED only
        // after that callback returns.
        if (task.future.isCancelled())
            o = null;
        task.onPostExecute(o);
        task.status = Status.FINISHED;
    }

    public abstract Object doInBackground();

    public final AsyncTask execute(Object... params) {
        if (status != Status.PENDING) {
            // getStatusOrdinals maps RUNNING to case 2 and FINISHED to case 3; a label that is
            // left unset stays 0 and falls to default.
            switch (getStatusOrdinals()[status.ordinal()]) {
                case 2: // '\002'
                    throw new IllegalStateException("Cannot execute task: the task is already running.");

                case 3: // '\003'
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");

                default:
                    break;
            }
        }

        // Set before onPreExecute, so an execute call made from inside that callback is rejected
        // as already running.
        status = Status.RUNNING;
        onPreExecute();
        worker.params = params;
        // Handing the future to the executor makes the params write visible to the pool thread
        // that runs it.
        executor.execute(future);

        return this;
    }

    public void onPreExecute() {
    }

    public void onPostExecute(Object result) {
    }

    public void onProgressUpdate(Object... values) {
    }

    public final boolean cancel() {
        return future.cancel(true);
    }

    public void onCancelled() {
    }

    protected final void publishProgress(Object... values) {
        handler.obtainMessage(2, new TaskResult(this, values)).sendToTarget();
    }

    private static int[] switchMap;
    private static int[] getStatusOrdinals() {
        int[] ordinals = switchMap;

        if (ordinals != null) return ordinals;
        ordinals = new int[Status.values().length];
        try {
            ordinals[Status.FINISHED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[Status.PENDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[Status.RUNNING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        switchMap = ordinals;
        return ordinals;
    }

    static {
        workQueue = new LinkedBlockingQueue(10);
        threadFactory = new TaskThreadFactory();
        // Tasks go to up to 5 threads first, then wait in the 10-slot queue; only a full queue
        // adds threads, up to 128, and past that execute throws RejectedExecutionException.
        executor = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, workQueue, threadFactory);
        handler = new InternalHandler((byte) 0);
    }

    public static enum Status {
        PENDING, RUNNING, FINISHED
    }
}
