/*
 * Compares MyGuy entries by status so that larger status values sort first; MyGuyFragment's
 * refreshList applies it when sortMode is 2.
 */
package unnamed;

import com.elraria.nmarket.entity.MyGuy;

import java.util.Comparator;

final class GuyInstallComparator implements Comparator {
    final MyGuyFragment owner;

    GuyInstallComparator(MyGuyFragment fragment) {
        owner = fragment;
    }

    @Override
    public int compare(Object left, Object right) {
        MyGuy leftGuy = (MyGuy) left;
        MyGuy rightGuy = (MyGuy) right;
        // Statuses 7 and 2 return -1, which puts 7 ahead; ties return 0.
        if (leftGuy.status > rightGuy.status) {
            return -1;
        } else if (leftGuy.status < rightGuy.status) {
            return 1;
        } else {
            return 0;
        }
    }
}
