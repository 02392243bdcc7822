/*
 * Orders Pair sections by their String first element, so "#" precedes "A".
 */
package unnamed;

import android.util.Pair;

import java.util.Comparator;

final class SectionKeyComparator implements Comparator
{
    public final int compare(Object o1, Object o2)
    {
        return ((String) ((Pair) o1).first).compareTo((String) ((Pair) o2).first);
    }   
}
