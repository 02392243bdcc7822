/*
 * Holds a CurlView and a reusable PointF for the last touch point; the byte constructor argument
 * is ignored.
 */
package unnamed;

import android.graphics.PointF;

import com.elraria.nmarket.view.CurlView;

public final class CurlTouchHandler
{
  final CurlView view;
  PointF lastPoint;

  private CurlTouchHandler(CurlView view)
  {
    this.view = view;
    this.lastPoint = new PointF();
  }

  public CurlTouchHandler(CurlView view, byte b)
  {
    this(view);
  }
}
