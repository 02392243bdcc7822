/*
 * On a touch-down, finds which cached page view of the owning LazyPagerAdapter was touched and
 * stores its position in currentIndex; a view not in the cache leaves it unchanged. Returning
 * false lets the touch continue to other handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class PagerTouchListener implements View.OnTouchListener {

    final LazyPagerAdapter owner;

    PagerTouchListener(final LazyPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (int i = 0; i < owner.pageViews.length; i++) {
                    if (v == owner.pageViews[i]) {
                        owner.currentIndex = i;
                        break;
                    }
                }
                break;
        }
        return result;
    }
}
