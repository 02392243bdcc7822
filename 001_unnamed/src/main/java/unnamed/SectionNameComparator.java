/*
 * Sorts Pair sections by String.compareTo on their first element, e.g. "9" before "A".
 */
package unnamed;

import android.util.Pair;

import java.util.Comparator;

final class SectionNameComparator implements Comparator
{
    public final int compare(Object o1, Object o2)
    {
        return ((String) ((Pair) o1).first).compareTo((String) ((Pair) o2).first);
    }   
}
