/*
 * ListenerList dispatch callback that passes its key to each listener's onStringEventFlag with the
 * flag false.
 */
package unnamed;

public final class NotifyFalseCallback implements ListenerDispatchCallback {
    private final String key;
    final ListenerList owner;

    public NotifyFalseCallback(ListenerList owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void onResult(Object listener) {
        ((StringCallback) listener).onStringEventFlag(this.key, false);
    }
}
