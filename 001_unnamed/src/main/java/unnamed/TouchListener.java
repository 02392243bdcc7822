package unnamed;

import android.view.MotionEvent;

public abstract interface TouchListener {
  
  /**
   * Receives every touch that the main activity dispatches, before normal dispatch. The distinct
   * name keeps it from overloading View.OnTouchListener.onTouch in classes that implement both.
   */
  public abstract void onDispatchTouch(MotionEvent motionEvent);
  
  public abstract boolean isScrollable();
}
