/*
 * GLSurfaceView renderer that sets fixed GL state, derives a page area from the surface size and
 * margins, and draws a list of CurlPageRenderer pages each frame. onSurfaceCreated prepares GL
 * state and signals the listener. onSurfaceChanged recomputes the world-space viewport, content
 * and page rectangles and reports the page size in pixels. onDrawFrame applies any pending
 * background color, clears the screen and draws the pages in list order. Color changes from other
 * threads are passed through a flag read under the same lock as onDrawFrame.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class CurlSurfaceRenderer
  implements GLSurfaceView.Renderer
{
  private RectF viewport;
  private CurlSurfaceListener listener;
  private Vector pages;
  private RectF pageRect;
  private RectF contentRect;
  private int surfaceWidth;
  private int surfaceHeight;
  /**
   * Fractions of viewport width and height trimmed from each side; all zero by default, which
   * makes the content area the whole viewport.
   */
  private RectF margins;
  private int backgroundColor;
  private boolean backgroundChanged;

  public CurlSurfaceRenderer(CurlSurfaceListener listener)
  {
    this.viewport = new RectF();

    this.margins = new RectF();

    this.backgroundChanged = false;

    this.listener = listener;
    this.pages = new Vector();

    this.pageRect = new RectF();

    this.contentRect = new RectF();
  }

  public final synchronized void setBackgroundColor(int color) {
    this.backgroundColor = color;
    this.backgroundChanged = true;
  }

  @Override
  public final synchronized void onDrawFrame(GL10 gl) {
    CurlSurfaceListener listener = this.listener;

    // GL calls must run on the render thread, so setBackgroundColor only records the color and
    // this frame applies it once. Example: 0xFF808080 gives 128/255 ≈ 0.502 for red, green and
    // blue, and 1.0 for alpha.
    if (this.backgroundChanged) {
      float red = Color.red(this.backgroundColor) / 255.0F;
      float green = Color.green(this.backgroundColor) / 255.0F;
      float blue = Color.blue(this.backgroundColor) / 255.0F;
      float alpha = Color.alpha(this.backgroundColor) / 255.0F;
      gl.glClearColor(red, green, blue, alpha);
      this.backgroundChanged = false;
    }
    gl.glClear(16384);
    gl.glLoadIdentity();

    for (int i = 0; i < this.pages.size(); i++) {
      CurlPageRenderer page = (CurlPageRenderer)this.pages.get(i);
      page.draw(gl);
    }
  }

  @Override
  public final void onSurfaceChanged(GL10 gl, int w, int h) {
    gl.glViewport(0, 0, w, h);

    this.surfaceWidth = w;
    this.surfaceHeight = h;

    // World width is fixed at 2 units and height scales by h/w. For 1080×1920, aspect ≈ 1.778, so
    // top = -1.778 and bottom = 1.778; left = 1 and right = -1 make RectF.width() return -2.
    float aspectRatio = (float) h / w;
    this.viewport.top = (-aspectRatio);
    this.viewport.bottom = aspectRatio;
    this.viewport.left = 1.0F;
    this.viewport.right = -1.0F;

    if ((this.viewport.width() != 0.0F) && (this.viewport.height() != 0.0F)) {
      this.contentRect.set(this.viewport);

      this.contentRect.left += this.viewport.width() * this.margins.left;
      this.contentRect.right -= this.viewport.width() * this.margins.right;
      this.contentRect.top += this.viewport.height() * this.margins.top;
      this.contentRect.bottom -= this.viewport.height() * this.margins.bottom;

      this.pageRect.set(this.contentRect);
      // The page rect sits one content-height lower in y than the content rect.
      this.pageRect.offset(0.0F, -this.contentRect.height());

      // Converts world size back to pixels; with zero margins, (-2 × 1080) / -2 = 1080 wide and
      // likewise 1920 high, the full surface.
      int pageWidth = (int)(this.contentRect.width() * this.surfaceWidth / this.viewport.width());
      int pageHeight = (int)(this.contentRect.height() * this.surfaceHeight / this.viewport.height());
      this.listener.onPageSizeChanged(pageWidth, pageHeight);
    }

    gl.glMatrixMode(5889);
    gl.glLoadIdentity();
    // Passing left > right, a positive bottom and a negative top puts world x = 1 at the screen's
    // left edge and y = +aspect at its bottom.
    GLU.gluOrtho2D(gl, this.viewport.left, this.viewport.right, this.viewport.bottom, this.viewport.top);
    gl.glMatrixMode(5888);
    gl.glLoadIdentity();
  }

  @Override
  public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
    gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
    gl.glShadeModel(7425);
    gl.glHint(3152, 4354);
    gl.glHint(3154, 4354);
    gl.glHint(3155, 4354);
    gl.glEnable(2848);
    gl.glDisable(2929);
    gl.glDisable(2884);
    // The listener is notified only after the GL state above is configured.
    this.listener.onSurfaceReady();
  }
}
