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

  /**
   * Only sets a flag; the clear colour is applied on the next frame on the GL thread.
   */
  public final synchronized void setBackgroundColor(int color) {
    this.backgroundColor = color;
    this.backgroundChanged = true;
  }

  @Override
  public final synchronized void onDrawFrame(GL10 gl10) {
    CurlSurfaceListener listener = this.listener;

    if (this.backgroundChanged) {
      // Channels go from 0-255 to 0-1, so 128 becomes about 0.502.
      float color0 = Color.red(this.backgroundColor) / 255.0F;
      float color1 = Color.green(this.backgroundColor) / 255.0F;
      float color2 = Color.blue(this.backgroundColor) / 255.0F;
      float color3 = Color.alpha(this.backgroundColor) / 255.0F;
      gl10.glClearColor(color0, color1, color2, color3);
      this.backgroundChanged = false;
    }
    // Clears the colour buffer every frame before the pages are drawn in list order.
    gl10.glClear(16384);
    gl10.glLoadIdentity();

    for (int i = 0; i < this.pages.size(); i++) {
      CurlPageRenderer page = (CurlPageRenderer)this.pages.get(i);
      page.draw(gl10);
    }
  }

  @Override
  public final void onSurfaceChanged(GL10 gl10, int w, int h) {
    gl10.glViewport(0, 0, w, h);

    this.surfaceWidth = w;
    this.surfaceHeight = h;

    // Height over width, so 720x1280 gives 1.78. Left is +1 and right is -1, so width() is -2.
    float f = (float) h / w;
    this.viewport.top = (-f);
    this.viewport.bottom = f;
    this.viewport.left = 1.0F;
    this.viewport.right = -1.0F;

    // Skips layout on a zero-height surface, which would otherwise divide by zero below.
    if ((this.viewport.width() != 0.0F) && (this.viewport.height() != 0.0F)) {
      this.contentRect.set(this.viewport);

      // Margins are fractions of the viewport size.
      this.contentRect.left += this.viewport.width() * this.margins.left;
      this.contentRect.right -= this.viewport.width() * this.margins.right;
      this.contentRect.top += this.viewport.height() * this.margins.top;
      this.contentRect.bottom -= this.viewport.height() * this.margins.bottom;

      this.pageRect.set(this.contentRect);
      // The page rectangle is the content area moved by its own height.
      this.pageRect.offset(0.0F, -this.contentRect.height());

      // The signs cancel against the viewport width. With no margins and w = 720, this gives -2 *
      // 720 / -2 = 720 pixels.
      int pageWidth = (int)(this.contentRect.width() * this.surfaceWidth / this.viewport.width());
      int pageHeight = (int)(this.contentRect.height() * this.surfaceHeight / this.viewport.height());
      this.listener.onPageSizeChanged(pageWidth, pageHeight);
    }

    gl10.glMatrixMode(5889);
    gl10.glLoadIdentity();
    // The projection is an orthographic view over exactly the viewport rectangle.
    GLU.gluOrtho2D(gl10, this.viewport.left, this.viewport.right, this.viewport.bottom, this.viewport.top);
    gl10.glMatrixMode(5888);
    gl10.glLoadIdentity();
  }

  @Override
  public final void onSurfaceCreated(GL10 gl10, EGLConfig config) {
    gl10.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
    // Smooth shading is on, with depth testing and face culling off, since pages are flat 2D
    // quads.
    gl10.glShadeModel(7425);
    gl10.glHint(3152, 4354);
    gl10.glHint(3154, 4354);
    gl10.glHint(3155, 4354);
    gl10.glEnable(2848);
    gl10.glDisable(2929);
    gl10.glDisable(2884);
    // Called only after GL state is set up, so the listener can use it.
    this.listener.onSurfaceReady();
  }
}
