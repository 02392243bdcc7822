/*
 * Handles message 9 from CategoryListFragment.loadData. It appends the loaded apps to the
 * fragment's listItems. The first time, it builds a 20-item PagingAdapter over that list with the
 * application context and sets it on the list view; later messages only notify the existing
 * adapter. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.elraria.nmarket.R;

import java.util.Collection;

final class CategoryListHandler extends Handler {

    final CategoryListFragment fragment;

    CategoryListHandler(CategoryListFragment categorydetailfragment) {
        fragment = categorydetailfragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 9:
            fragment.listItems.addAll((Collection) fragment.categoryResult.second);
            if (fragment.adapter == null) {
                fragment.adapter = new PagingAdapter(fragment.activity.getApplicationContext(), fragment, 20,
                        R.layout.common_bucket_entry);
                fragment.adapter.setItems(fragment.listItems);
                fragment.listView.setAdapter(fragment.adapter);
            } else {
                fragment.adapter.notifyDataSetChanged();
            }
            break;

        default:
            break;
        }
    }
}
