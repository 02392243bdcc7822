package unnamed;

import com.elraria.nmarket.activity.RankingActivity;

/**
 * Moves RankingActivity's pager to the tab the user chose.
 */
public final class RankingPageListener implements TabChangeListener {
    final RankingActivity activity;

    public RankingPageListener(RankingActivity rankingActivity) {
        activity = rankingActivity;
    }

    @Override
    public final void onTabChanged(int index) {
        RankingActivity.getViewPager(activity).setCurrentItem(index);
    }
}
