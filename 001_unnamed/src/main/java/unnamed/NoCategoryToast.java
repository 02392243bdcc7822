/*
 * Posted by CategoryListFragment.loadData for result code -13; shows the no_category toast on the
 * fragment handler's thread.
 */
package unnamed;

import android.widget.Toast;

import com.elraria.nmarket.R;

final class NoCategoryToast implements Runnable {

    final CategoryListFragment fragment;

    NoCategoryToast(CategoryListFragment categorydetailfragment) {
        fragment = categorydetailfragment;
    }

    @Override
    public final void run() {
        Toast.makeText(fragment.activity, R.string.no_category, Toast.LENGTH_SHORT).show();
    }
}
