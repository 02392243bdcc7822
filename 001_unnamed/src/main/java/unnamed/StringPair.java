/*
 * Mutable pair of two strings; PagedItems stores its items as these.
 */
package unnamed;

public final class StringPair
{
    public String first;
    public String second;
    
    public StringPair(String first, String second)
    {
        super();
        this.first = first;
        this.second = second;
    }
}
