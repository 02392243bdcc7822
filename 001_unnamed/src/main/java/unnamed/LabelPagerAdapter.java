package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.elraria.nmarket.activity.OnlineLabelActivity;

/**
 * Pages of OnlineLabelActivity in the order of its titles: newest, fastest growing and hot apps,
 * each a CategoryListFragment for the category the intent carries. The tab strip follows the
 * selected page.
 */
public final class LabelPagerAdapter extends FragmentPagerBase implements ViewPager.OnPageChangeListener {
    final OnlineLabelActivity activity;

    public LabelPagerAdapter(OnlineLabelActivity labelActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
        activity = labelActivity;
    }

    @Override
    public final int getCount() {
        return 3;
    }

    @Override
    public final Fragment getItem(int position) {
        switch (position) {
            case 0:
                return CategoryListFragment.newInstance("new");
            case 1:
                return CategoryListFragment.newInstance("grown");
            case 2:
                return CategoryListFragment.newInstance("hot");
            default:
                return null;
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        OnlineLabelActivity.getTabs(activity).selectTab(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
