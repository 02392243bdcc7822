/*
 * ListenerList dispatch callback that passes its key to each listener's onStringEvent, with no
 * flag.
 */
package unnamed;

public final class NotifyPlainCallback implements ListenerDispatchCallback {
    private final String key;
    final ListenerList owner;

    public NotifyPlainCallback(ListenerList owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void onResult(Object listener) {
        ((StringCallback) listener).onStringEvent(this.key);
    }
}
