/*
 * Gesture listener that decides whether DetailScrollView keeps intercepting touches. While
 * interception is on, each scroll keeps it on only if vertical movement is at least as large as
 * horizontal, and the result tells the detector whether the scroll was consumed.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elraria.nmarket.view.DetailScrollView;

public final class DetailScrollListener extends GestureDetector.SimpleOnGestureListener
{
  final DetailScrollView view;

  public DetailScrollListener(DetailScrollView view)
  {
    this.view = view;
  }

  @Override
  public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    // This method never turns interception back on once it is off; e.g. dx 10, dy 3 disables it
    // and returns false.
    if (DetailScrollView.isTouchInterceptEnabled(this.view))
    {
      if (Math.abs(distanceY) >= Math.abs(distanceX))
        DetailScrollView.setTouchInterceptEnabled(this.view, true);
      else {
        DetailScrollView.setTouchInterceptEnabled(this.view, false);
      }
    }
    return DetailScrollView.isTouchInterceptEnabled(this.view);
  }
}
