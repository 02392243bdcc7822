package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Weak reference to a target that carries its action, so the action can be recovered from the
 * reference queue after collection.
 */
final class ActionReference extends WeakReference {
    final PicassoAction action;

    public ActionReference(PicassoAction paramPicassoAction, Object target, ReferenceQueue queue) {
        super(target, queue);
        this.action = paramPicassoAction;
    }
}
