/*
 * Handles a tap on one category cell. It logs an analytics event chosen by the fragment's tab,
 * with the category and its position; only "game" and "soft" log one. It then writes a debug line
 * and opens CategoryListActivity for that category.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.activity.CategoryListActivity;
import com.elraria.nmarket.entity.Category;

final class CategoryClickListener implements android.view.View.OnClickListener {

    final CategoryFragment fragment;

    Category category;
    int position;

    public CategoryClickListener(CategoryFragment fragment2, Category category2, int pos) {
        fragment = fragment2;
        category = category2;
        position = pos;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.tabs != null && fragment.tabs.equals("game")) {
            FlurryEvents.logEvent("Category_Game_Event", FlurryEvents.categoryParams(category, position));
        }
        if (fragment.tabs != null && fragment.tabs.equals("soft")) {
            FlurryEvents.logEvent("Category_Soft_Event", FlurryEvents.categoryParams(category, position));
        }
        VolleyLog.logDebug("Flurry in %s", "Category_Game_Event_" + fragment.tabs);
        CategoryListActivity.startCategoryList(fragment.context, false, category);

    }
}
