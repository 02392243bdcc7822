/*
 * Fixed-capacity, append-only array of objects used by CurlPageRenderer.
 */
package unnamed;

final class ObjectPool
{
  private int capacity;
  final CurlPageRenderer renderer;
  private Object[] items;
  int size;

  public ObjectPool(CurlPageRenderer renderer, int capacity)
  {
    this.renderer = renderer;
    this.capacity = capacity;
    this.items = new Object[capacity];
  }

  /**
   * Stores at index size, then increments it; once size reaches capacity, add throws
   * IndexOutOfBoundsException, e.g. on the twelfth add to an 11-slot pool.
   */
  public final void add(Object obj)
  {
    if (this.size >= this.capacity) {
      throw new IndexOutOfBoundsException();
    }
    Object[] arrayOfObject = this.items;
    int i = this.size;
    this.size = (i + 1);
    arrayOfObject[i] = obj;
  }
}
