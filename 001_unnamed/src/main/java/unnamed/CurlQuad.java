/*
 * Mutable per-corner state for CurlPageRenderer: position, unit corner signs, curl values, alpha
 * and scale, with alpha and scale starting at 1 and the rest at 0.
 */
package unnamed;

final class CurlQuad
{
  public double alpha;
  public double curlRadius;
  public double curlX;
  public double curlY;
  public double cornerX;
  public double cornerY;
  public double x;
  public double y;
  public double scale;
  final CurlPageRenderer renderer;

  public CurlQuad(CurlPageRenderer renderer)
  {
    this.renderer = renderer;
    this.x = 0.0D;
    this.y = 0.0D;

    this.curlX = 0.0D;
    this.curlY = 0.0D;
    this.curlRadius = 0.0D;
    this.alpha = 1.0D;
    this.scale = 1.0D;
  }
}
