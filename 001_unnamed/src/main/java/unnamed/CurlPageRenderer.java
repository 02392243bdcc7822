/*
 * Holds the geometry and GL buffers for one curling page and issues its draw calls. The
 * constructor fixes the segment count at 30 and sizes every pool and direct FloatBuffer from it,
 * so the buffer layout is set once per instance. Four CurlQuad corners describe the page
 * rectangle. setFlipped rewrites their positions from rect and sets their alpha. draw binds a
 * lazily created texture, then draws from the shadow, vertex, texture-coordinate and color
 * buffers. setCorners and the public methods are synchronized on the instance, so a draw on the GL
 * thread and setters on other threads do not interleave.
 */
package unnamed;

import android.graphics.RectF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class CurlPageRenderer
{
  private static final float[] shadowColor;
  private static final float[] transparentColor;
  /**
   * Single-element array holding the GL texture name; null means draw must generate and configure
   * a new texture before binding.
   */
  private int[] textureIds;
  private boolean flipped;
  /**
   * Four corners in fixed order: 0 left-top, 1 left-bottom, 2 right-top, 3 right-bottom, matching
   * the ±1 cornerX/cornerY signs set in the constructor.
   */
  private CurlQuad[] quads;
  /**
   * Page bounds that setFlipped copies into the corner quads; starts as an empty RectF.
   */
  private RectF rect;
  /**
   * Curl subdivision count; every pool and buffer size in the constructor is derived from it.
   */
  private int segments;

  private FloatBuffer texCoordBuffer;

  private FloatBuffer colorBuffer;
  private FloatBuffer shadowColorBuffer;
  private FloatBuffer vertexBuffer;
  private FloatBuffer shadowVertexBuffer;
  private ObjectPool indexQueue;
  private ObjectPool vertexQueue;
  private ObjectPool segmentPool;
  private ObjectPool pool7;
  private ObjectPool pool4;
  private ObjectPool pool2;
  private ObjectPool pool32;
  private int quadCount;
  private ObjectPool pool11;
  private int vertexIndex;

  static
  {
    // RGBA black at 50% alpha; transparentColor below is the same black with zero alpha.
    float[] shadowRgba = new float[4];
    shadowRgba[0] = 0.0F;
    shadowRgba[1] = 0.0F;
    shadowRgba[2] = 0.0F;
    shadowRgba[3] = 0.5F;
    shadowColor = shadowRgba;
    transparentColor = new float[] { 0.0F, 0.0F, 0.0F, 0.0F };
  }

  public CurlPageRenderer()
  {
    this.rect = new RectF();

    this.flipped = false;
    this.quads = new CurlQuad[4];
    this.segments = 30;

    this.pool32 = new ObjectPool(this, 32);

    this.pool7 = new ObjectPool(this, 7);
    this.pool4 = new ObjectPool(this, 4);
    this.pool2 = new ObjectPool(this, 2);

    this.pool11 = new ObjectPool(this, 11);

    // pool11 is filled to its full capacity of 11, so any further add on it throws
    // IndexOutOfBoundsException.
    for (int i = 0; i < 11; i++) {
      this.pool11.add(new CurlQuad(this));
    }

    // Shift binds looser than addition, so this is (2 + 30) << 1 = 64 slots.
    this.vertexQueue = new ObjectPool(this, 2 + this.segments << 1);
    this.indexQueue = new ObjectPool(this, 2 + this.segments << 1);
    this.segmentPool = new ObjectPool(this, 2 + this.segments << 1);

    // segmentPool is filled to all 64 slots; vertexQueue and indexQueue start empty with the same
    // capacity.
    for (int i = 0; i < 2 + this.segments << 1; i++) {
      this.segmentPool.add(new DummyItem(this, (byte)0));
    }

    for (int i = 0; i < 4; i++) {
      this.quads[i] = new CurlQuad(this);
    }

    // Chained assignments set the unit-square corner signs: quads 0 and 1 on x = -1, quads 2 and 3
    // on x = 1, even indices on y = 1 and odd ones on y = -1.
    this.quads[0].cornerX = (this.quads[1].cornerX = -1.0D);

    this.quads[2].cornerX = (this.quads[3].cornerX = 1.0D);
    this.quads[0].cornerY = (this.quads[2].cornerY = 1.0D);
    this.quads[1].cornerY = (this.quads[3].cornerY = -1.0D);

    // Each buffer is direct and in native byte order, as GL client arrays need; counts are in
    // floats, shifted left by 2 to get bytes. Vertices: 3 floats × (6 + 60) = 198 floats, 792
    // bytes.
    int floatCount = 3 * (6 + this.segments * 2);
    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(floatCount << 2);
    byteBuffer.order(ByteOrder.nativeOrder());
    this.vertexBuffer = byteBuffer.asFloatBuffer();
    this.vertexBuffer.position(0);

    // Texture coordinates: 2 floats × 66 vertices = 132 floats.
    floatCount = (6 + this.segments * 2) * 2;
    byteBuffer = ByteBuffer.allocateDirect(floatCount << 2);
    byteBuffer.order(ByteOrder.nativeOrder());
    this.texCoordBuffer = byteBuffer.asFloatBuffer();
    this.texCoordBuffer.position(0);

    // Colors: 4 RGBA floats × 66 vertices = 264 floats.
    floatCount = 4 * (6 + this.segments * 2);
    byteBuffer = ByteBuffer.allocateDirect(floatCount << 2);
    byteBuffer.order(ByteOrder.nativeOrder());
    this.colorBuffer = byteBuffer.asFloatBuffer();
    this.colorBuffer.position(0);

    // Shadow colors: 2 × 64 × 4 = 512 floats.
    floatCount = 2 * (2 + this.segments << 1) * 4;
    byteBuffer = ByteBuffer.allocateDirect(floatCount << 2);
    byteBuffer.order(ByteOrder.nativeOrder());
    this.shadowColorBuffer = byteBuffer.asFloatBuffer();
    this.shadowColorBuffer.position(0);

    // Shadow vertices: (2 + 30) << 1 << 1 = 128 points × 3 floats = 384 floats.
    floatCount = 3 * (2 + this.segments << 1 << 1);
    byteBuffer = ByteBuffer.allocateDirect(floatCount << 2);
    byteBuffer.order(ByteOrder.nativeOrder());
    this.shadowVertexBuffer = byteBuffer.asFloatBuffer();
    this.shadowVertexBuffer.position(0);

    this.vertexIndex = 0;
    this.quadCount = 0;
  }

  /**
   * Writes positions into the fixed corner order of quads; callers swap left and right to mirror
   * the page rather than reorder the quads.
   */
  private synchronized void setCorners(float left, float top, float right, float bottom)
  {
    this.quads[0].x = left;
    this.quads[0].y = top;
    this.quads[1].x = left;
    this.quads[1].y = bottom;
    this.quads[2].x = right;
    this.quads[2].y = top;
    this.quads[3].x = right;
    this.quads[3].y = bottom;
  }

  /**
   * Dropping the id makes the next draw generate and configure a fresh texture.
   */
  public final synchronized void invalidateTexture()
  {
    this.textureIds = null;
  }

  public final synchronized void draw(GL10 gl10)
  {
    // Texture creation happens here rather than in the constructor because it needs the GL10
    // passed in by the caller.
    if (this.textureIds == null)
    {
      this.textureIds = new int[1];

      gl10.glGenTextures(1, this.textureIds, 0);

      // The new name is bound before its four sampling parameters are set, since glTexParameterf
      // applies to the currently bound texture.
      gl10.glBindTexture(3553, this.textureIds[0]);
      gl10.glTexParameterf(3553, 10241, 9729.0F);
      gl10.glTexParameterf(3553, 10240, 9729.0F);
      gl10.glTexParameterf(3553, 10242, 33071.0F);
      gl10.glTexParameterf(3553, 10243, 33071.0F);
    }

    // Binding again covers the case where the texture already existed.
    gl10.glBindTexture(3553, this.textureIds[0]);

    gl10.glEnableClientState(32884);
    gl10.glEnable(3042);
    gl10.glBlendFunc(770, 771);
    gl10.glEnableClientState(32886);
    gl10.glColorPointer(4, 5126, 0, this.shadowColorBuffer);
    gl10.glVertexPointer(3, 5126, 0, this.shadowVertexBuffer);
    gl10.glDrawArrays(5, 0, 0);
    gl10.glDisableClientState(32886);
    gl10.glDisable(3042);

    gl10.glEnableClientState(32888);
    gl10.glTexCoordPointer(2, 5126, 0, this.texCoordBuffer);
    gl10.glVertexPointer(3, 5126, 0, this.vertexBuffer);

    gl10.glEnableClientState(32886);
    gl10.glColorPointer(4, 5126, 0, this.colorBuffer);
    gl10.glDisable(3553);
    gl10.glDrawArrays(5, 0, 0);
    gl10.glEnable(3042);
    gl10.glEnable(3553);
    gl10.glBlendFunc(770, 771);
    gl10.glDrawArrays(5, 0, 0);

    gl10.glDisable(3553);
    gl10.glDisable(3042);

    int colorsOffset = Math.max(0, -2);
    int count = 0 - colorsOffset;

    gl10.glDrawArrays(5, colorsOffset, count);

    gl10.glEnable(3042);
    gl10.glEnable(3553);
    gl10.glBlendFunc(770, 771);
    gl10.glDrawArrays(5, colorsOffset, count);

    gl10.glDisable(3553);
    gl10.glDisable(3042);

    gl10.glDisableClientState(32888);
    gl10.glDisableClientState(32886);
    gl10.glEnable(3042);
    gl10.glBlendFunc(770, 771);
    gl10.glEnableClientState(32886);
    gl10.glColorPointer(4, 5126, 0, this.shadowColorBuffer);
    gl10.glVertexPointer(3, 5126, 0, this.shadowVertexBuffer);
    gl10.glDrawArrays(5, 0, 0);
    gl10.glDisableClientState(32886);
    gl10.glDisable(3042);

    gl10.glDisableClientState(32884);
  }

  /**
   * A flipped page swaps left and right in the corner positions, and all four corners get alpha
   * 0.2 instead of 1.0.
   */
  public final synchronized void setFlipped(boolean flipped)
  {
    this.flipped = flipped;
    if (this.flipped) {
      setCorners(this.rect.right, this.rect.top, this.rect.left, this.rect.bottom);
    }
    else {
      setCorners(this.rect.left, this.rect.top, this.rect.right, this.rect.bottom);
    }
    // 0.20000000298023224 is the float 0.2F widened to double.
    for (int i = 0; i < 4; i++)
      this.quads[i].alpha = (this.flipped ? 0.20000000298023224D : 1.0D);
  }
}
