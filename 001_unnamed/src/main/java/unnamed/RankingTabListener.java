package unnamed;

import com.elraria.nmarket.activity.OnlineLabelActivity;

/**
 * Moves OnlineLabelActivity's pager to the tab the user chose.
 */
public final class RankingTabListener implements TabChangeListener {
    final OnlineLabelActivity activity;

    public RankingTabListener(OnlineLabelActivity labelActivity) {
        activity = labelActivity;
    }

    @Override
    public final void onTabChanged(int index) {
        OnlineLabelActivity.getViewPager(activity).setCurrentItem(index);
    }
}
