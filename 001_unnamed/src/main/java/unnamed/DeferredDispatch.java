package unnamed;

final class DeferredDispatch implements Runnable {
    final RequestThread owner;
    private final Pair2 payload;

    DeferredDispatch(RequestThread requestthread, Pair2 pair2) {
        owner = requestthread;
        payload = pair2;
    }

    @Override
    public final void run() {
        // Once the owner is silent the result is dropped and never dispatched.
        if (!owner.silent) {
            owner.dispatchResult(payload);
        }
    }
}
