/*
 * Compares MyGuy entries by weight so that larger weights sort first; MyGuyFragment's refreshList
 * applies it when sortMode is 1.
 */
package unnamed;

import com.elraria.nmarket.entity.MyGuy;

import java.util.Comparator;

final class GuyIncomeComparator implements Comparator {
    final MyGuyFragment owner;

    GuyIncomeComparator(MyGuyFragment fragment) {
        owner = fragment;
    }

    @Override
    public int compare(Object left, Object right) {
        MyGuy leftGuy = (MyGuy) left;
        MyGuy rightGuy = (MyGuy) right;
        // Weights 5 and 3 return -1, which puts 5 ahead.
        if (leftGuy.weight > rightGuy.weight) {
            return -1;
        } else if (leftGuy.weight < rightGuy.weight) {
            return 1;
        } else {
            return 0;
        }
    }
}
