/*
 * Passes the size of the first list handed to onChanged to MainActivity as its download count; the
 * second list is never read.
 */
package unnamed;

import com.elraria.nmarket.activity.MainActivity;

import java.util.List;

public final class ListCountListener implements ResultListener {

    final MainActivity activity;

    public ListCountListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onChanged(List list, List list1) {
        activity.setDownloadCount(list.size());
    }

}
