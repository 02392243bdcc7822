package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.elraria.nmarket.activity.DetailActivity;

/**
 * Pages of DetailActivity in the order of its titles: similar apps, details and comments. When the
 * intent value is 10 or more the similar apps page is left out, as DetailActivity does with its
 * titles. The tab strip follows the selected page.
 */
public final class DetailPagerAdapter extends FragmentPagerBase implements ViewPager.OnPageChangeListener {
    final DetailActivity activity;
    private final boolean withSimilar;

    public DetailPagerAdapter(DetailActivity detailActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
        activity = detailActivity;
        withSimilar = IntentExtras.getValue(detailActivity.getIntent()) < 10;
    }

    @Override
    public final int getCount() {
        return withSimilar ? 3 : 2;
    }

    @Override
    public final Fragment getItem(int position) {
        if (!withSimilar) {
            position++;
        }
        switch (position) {
            case 0:
                return new DetailGuessFragment();
            case 1:
                return new AppDetailFragment();
            case 2:
                return new DetailFragment();
            default:
                return null;
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        DetailActivity.setSelectedIndex(activity, position);
        DetailActivity.getTabs(activity).selectTab(position);
        DetailActivity.hideKeyboard(activity);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
