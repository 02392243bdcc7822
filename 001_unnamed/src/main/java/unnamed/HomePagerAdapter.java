package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.elraria.nmarket.activity.HomeActivity;

/**
 * Pages of HomeActivity in the order of its titles: online games, recommend, necessary apps. The
 * tab strip follows the selected page.
 */
public final class HomePagerAdapter extends FragmentPagerBase implements ViewPager.OnPageChangeListener {
    final HomeActivity activity;

    public HomePagerAdapter(HomeActivity homeActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
        activity = homeActivity;
    }

    @Override
    public final int getCount() {
        return 3;
    }

    @Override
    public final Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ExcellentGamesFragment();
            case 1:
                return new HomeRecommendFragment();
            case 2:
                BaseFragment fragment = new HomeNecessaryFragment();
                fragment.setArguments(new Bundle());
                return fragment;
            default:
                return null;
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        HomeActivity.getTabs(activity).selectTab(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
