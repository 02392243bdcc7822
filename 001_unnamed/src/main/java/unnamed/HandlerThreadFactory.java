/*
 * Produces background-priority threads: either a HandlerThread created at that priority, or plain
 * threads whose task first lowers its own priority through PriorityRunnable.
 */
package unnamed;

import android.os.HandlerThread;

import java.util.concurrent.ThreadFactory;

public final class HandlerThreadFactory implements ThreadFactory {

    /**
     * The caller must start() the returned thread before using its looper.
     */
    public static HandlerThread createHandlerThread(String name) {
        return new HandlerThread(name, android.os.Process.THREAD_PRIORITY_BACKGROUND);
    }

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(new PriorityRunnable(r));
    }
}
