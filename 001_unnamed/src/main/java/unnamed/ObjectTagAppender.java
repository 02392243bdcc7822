/*
 * Appends an object's short class name, '{' and its hex identity hash to a builder, or "null" for
 * null.
 */
package unnamed;

public final class ObjectTagAppender
{
  public static void appendSimpleName(Object obj, StringBuilder builder)
  {
    if (obj == null)
    {
      builder.append("null");
      return;
    }

    String str = obj.getClass().getSimpleName();
    // Anonymous classes have an empty simple name, so the text after the last dot of the binary
    // name is used instead, e.g. a.b.Outer$1 becomes Outer$1.
    if ((str == null) || (str.length() <= 0))
    {
      str = obj.getClass().getName();
      int i = str.lastIndexOf('.');
      if (i > 0) str = str.substring(i + 1);
    }

    builder.append(str);
    builder.append('{');
    builder.append(Integer.toHexString(System.identityHashCode(obj)));
  }
}
