/*
 * Callbacks CurlSurfaceRenderer uses to report a ready GL surface and the page size in pixels.
 */
package unnamed;

public abstract interface CurlSurfaceListener
{
  public abstract void onSurfaceReady();

  public abstract void onPageSizeChanged(int w, int h);
}
