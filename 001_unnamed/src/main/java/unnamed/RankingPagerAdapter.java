package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.elraria.nmarket.activity.RankingActivity;

/**
 * Pages of RankingActivity in the order of its titles: the game ranking, then the soft ranking.
 * The tab strip follows the selected page.
 */
public final class RankingPagerAdapter extends FragmentPagerBase implements ViewPager.OnPageChangeListener {
    final RankingActivity activity;

    public RankingPagerAdapter(RankingActivity rankingActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
        activity = rankingActivity;
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final Fragment getItem(int position) {
        switch (position) {
            case 0:
                return RankingFragment.newInstance("game");
            case 1:
                return RankingFragment.newInstance("soft");
            default:
                return null;
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        RankingActivity.getTabs(activity).selectTab(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
