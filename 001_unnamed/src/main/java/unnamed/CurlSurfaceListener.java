package unnamed;

public abstract interface CurlSurfaceListener
{
  public abstract void onSurfaceReady();

  /**
   * Receives the page size in pixels, and only when the viewport is non-empty.
   */
  public abstract void onSizeChanged2(int w, int h);
}
