/*
 * Global layout callback that fires the owning component's onload action once: the first layout
 * sets laidOut, and every later pass does nothing.
 */
package unnamed;

import android.view.ViewTreeObserver;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    LayoutListener(BaseComponent owner2) {
        owner = owner2;
    }

    final BaseComponent owner;
    
    /* (非 Javadoc)
     * @see android.view.ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()
     */
    @Override
    public final void onGlobalLayout() {
        if (!owner.laidOut) {
            owner.laidOut = true;
            owner.fireOnLoad();
        }
    }
}
