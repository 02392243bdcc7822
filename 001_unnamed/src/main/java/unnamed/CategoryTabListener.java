package unnamed;

import com.elraria.nmarket.activity.CategoryActivity;

/**
 * Moves CategoryActivity's pager to the tab the user chose.
 */
public final class CategoryTabListener implements TabChangeListener {
    final CategoryActivity activity;

    public CategoryTabListener(CategoryActivity categoryActivity) {
        activity = categoryActivity;
    }

    @Override
    public final void onTabChanged(int index) {
        CategoryActivity.getPager(activity).setCurrentItem(index);
    }
}
