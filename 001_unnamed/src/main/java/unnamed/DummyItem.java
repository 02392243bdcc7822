/*
 * Placeholder object tied to a CurlPageRenderer; the byte constructor argument is ignored.
 */
package unnamed;

final class DummyItem
{
  final CurlPageRenderer renderer;

  private DummyItem(CurlPageRenderer renderer)
  {
    this.renderer = renderer;
  }

  DummyItem(CurlPageRenderer renderer, byte b)
  {
    this(renderer);
  }
}
