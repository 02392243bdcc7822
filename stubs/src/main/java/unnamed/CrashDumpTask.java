// Stand-in for Alipay's mini-pay engine (not served by a registry): after a crash, ends every
// registered payment task.
package unnamed;

public final class CrashDumpTask implements Runnable {
    private final TaskRegistry registry;

    public CrashDumpTask(TaskRegistry registry) {
        this.registry = registry;
    }

    @Override
    public final void run() {
        synchronized (registry) {
            for (int i = registry.tasks.size() - 1; i >= 0; i--) {
                TaskRegistry.release(registry, (PayTask) registry.tasks.valueAt(i));
            }
        }
    }
}
