/*
 * Lowers the current thread to background priority and then runs the wrapped task; the thread
 * keeps that priority afterward.
 */
package unnamed;

final class PriorityRunnable implements Runnable {

    private final Runnable runnable;

    PriorityRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        runnable.run();
    }
}
