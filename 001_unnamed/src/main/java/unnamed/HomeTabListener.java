package unnamed;

import com.elraria.nmarket.activity.HomeActivity;

/**
 * Moves HomeActivity's pager to the tab the user chose.
 */
public final class HomeTabListener implements TabChangeListener {
    final HomeActivity activity;

    public HomeTabListener(HomeActivity homeActivity) {
        activity = homeActivity;
    }

    @Override
    public final void onTabChanged(int index) {
        HomeActivity.getPager(activity).setCurrentItem(index);
    }
}
