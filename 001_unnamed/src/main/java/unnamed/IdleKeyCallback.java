/*
 * Dispatch callback for ListenerList that holds a key and its owning list; its onResult calls
 * nothing on the listener.
 */
package unnamed;

public final class IdleKeyCallback implements ListenerDispatchCallback {
    private final String key;
    final ListenerList owner;

    public IdleKeyCallback(ListenerList owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void onResult(Object listener) {
        String ignoredKey = this.key;
    }
}
