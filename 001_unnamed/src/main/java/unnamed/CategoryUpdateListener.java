/*
 * Redraws the category list when the AppItemBinder it is given reports a change; the fragment's
 * adapter must already exist.
 */
package unnamed;

final class CategoryUpdateListener implements DataChangeListener {

    final CategoryListFragment fragment;

    CategoryUpdateListener(CategoryListFragment categorydetailfragment) {
        fragment = categorydetailfragment;
    }

    @Override
    public final void onUpdate() {
        fragment.adapter.notifyDataSetChanged();
    }
}
