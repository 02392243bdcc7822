/*
 * Holds one result pair and, when run, passes it to its RequestThread's dispatchResult unless that
 * thread's silent flag is set at that moment.
 */
package unnamed;

final class DeferredDispatch implements Runnable {
    final RequestThread owner;
    private final MutablePair payload;

    DeferredDispatch(RequestThread requestthread, MutablePair pair2) {
        owner = requestthread;
        payload = pair2;
    }

    @Override
    public final void run() {
        // The flag is read at run time rather than at construction, so setting silent after
        // posting still suppresses delivery.
        if (!owner.silent) {
            owner.dispatchResult(payload);
        }
    }
}
