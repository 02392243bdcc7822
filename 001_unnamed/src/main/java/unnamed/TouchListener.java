package unnamed;

import android.view.MotionEvent;

public abstract interface TouchListener {
  
  /**
   * The distinct name keeps it from overloading View.OnTouchListener.onTouch in classes that
   * implement both.
   */
  public abstract void onTouch2(MotionEvent motionEvent);
  
  public abstract boolean isScrollable();
}
