package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.elraria.nmarket.activity.CategoryActivity;

/**
 * Pages of CategoryActivity in the order of its titles: topics, game categories, soft categories.
 * The tab strip follows the selected page.
 */
public final class CategoryPagerAdapter extends FragmentPagerBase implements ViewPager.OnPageChangeListener {
    final CategoryActivity activity;

    public CategoryPagerAdapter(CategoryActivity categoryActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
        activity = categoryActivity;
    }

    @Override
    public final int getCount() {
        return 3;
    }

    @Override
    public final Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new SpecialListFragment();
            case 1:
                return CategoryFragment.newInstance("game");
            case 2:
                return CategoryFragment.newInstance("soft");
            default:
                return null;
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        CategoryActivity.getTabs(activity).selectTab(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
