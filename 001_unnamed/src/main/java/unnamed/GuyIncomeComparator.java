package unnamed;

import com.elraria.nmarket.entity.MyGuy;

import java.util.Comparator;

final class GuyIncomeComparator implements Comparator {
    final MyGuyFragment owner;

    GuyIncomeComparator(MyGuyFragment fragment) {
        owner = fragment;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        MyGuy g1 = (MyGuy) obj;
        MyGuy g2 = (MyGuy) obj1;
        // Descending by weight, highest first; ties keep their order because Collections.sort is
        // stable.
        if (g1.weight > g2.weight) {
            return -1;
        } else if (g1.weight < g2.weight) {
            return 1;
        } else {
            return 0;
        }
    }
}
