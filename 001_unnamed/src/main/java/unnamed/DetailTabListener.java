package unnamed;

import com.elraria.nmarket.activity.DetailActivity;

/**
 * Moves DetailActivity's pager to the tab the user chose.
 */
public final class DetailTabListener implements TabChangeListener {
    final DetailActivity activity;

    public DetailTabListener(DetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public final void onTabChanged(int index) {
        DetailActivity.getPager(activity).setCurrentItem(index);
    }
}
