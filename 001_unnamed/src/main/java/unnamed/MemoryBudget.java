package unnamed;

/**
 * Makes room for a bitmap about to be decoded: when the heap has less free than it needs, the
 * garbage collector is run first.
 */
public final class MemoryBudget {

    public void reserve(int bytes) {
        Runtime runtime = Runtime.getRuntime();
        long free = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
        if (free < bytes) {
            System.gc();
        }
    }
}
