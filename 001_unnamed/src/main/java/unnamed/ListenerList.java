/*
 * Holds StringCallback listeners and hands each one to a dispatch callback that decides which
 * notification it receives.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListenerList {
    public final List listeners = new ArrayList();

    public final void dispatch(ListenerDispatchCallback callback) {
        // Walks from last to first, so a listener that removes itself during its callback does not
        // shift the entries still to be visited; a non-StringCallback entry throws
        // ClassCastException.
        for (int i = this.listeners.size() - 1; i >= 0; i--) {
            StringCallback listener = (StringCallback) this.listeners.get(i);
            callback.onResult(listener);
        }
    }
}
