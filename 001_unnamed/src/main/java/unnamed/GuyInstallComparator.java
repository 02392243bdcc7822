package unnamed;

import com.elraria.nmarket.entity.MyGuy;

import java.util.Comparator;

final class GuyInstallComparator implements Comparator {
    final MyGuyFragment owner;

    GuyInstallComparator(MyGuyFragment fragment) {
        owner = fragment;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        MyGuy g1 = (MyGuy) obj;
        MyGuy g2 = (MyGuy) obj1;
        // Descending by status, highest first; equal values keep their order under the stable
        // sort.
        if (g1.status > g2.status) {
            return -1;
        } else if (g1.status < g2.status) {
            return 1;
        } else {
            return 0;
        }
    }
}
