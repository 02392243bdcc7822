// Stand-in for the task registry of Alipay's mini-pay engine (not served by a registry), under the
// name PayHelper uses: the running payment tasks by their key.
package unnamed;

import android.os.Binder;
import android.util.SparseArray;

public final class TaskRegistry {
    private static TaskRegistry instance;

    public final SparseArray tasks = new SparseArray();

    public static synchronized TaskRegistry getInstance() {
        if (instance == null) {
            instance = new TaskRegistry();
        }
        return instance;
    }

    public final synchronized boolean contains(int key) {
        return tasks.get(key) != null;
    }

    public final synchronized PayTask get(int key) {
        return (PayTask) tasks.get(key);
    }

    /**
     * A new task for the key, owned by the calling process.
     */
    public final synchronized PayTask create(int key) {
        PayTask task = new PayTask(key, Binder.getCallingPid());
        tasks.put(key, task);
        return task;
    }

    public final synchronized void remove(int key) {
        tasks.remove(key);
    }

    /**
     * Ends the task's earlier run; its entry stays until the caller removes the key.
     */
    public static void release(TaskRegistry registry, PayTask task) {
        task.recycle();
    }
}
