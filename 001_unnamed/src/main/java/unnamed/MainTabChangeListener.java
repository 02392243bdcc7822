/*
 * Tracks which page is being viewed whenever the main TabHost switches tabs, ending a Flurry
 * session for the page left and starting one for the page entered. The home tab counts by its
 * inner page tag from HomeTabsFragment, and other tabs by their own tab id. The previous tab is
 * read from MainActivity's current tag, which is updated last so the next change can see it.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TabHost;

import com.elraria.nmarket.activity.MainActivity;

/**
 * 监听主界面tab的切换
 */
public final class MainTabChangeListener implements TabHost.OnTabChangeListener {

    final MainActivity activity;

    public MainTabChangeListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onTabChanged(String tabId) {
        String endPageName;
        String startPageName;
        // Entering the fifth tab marks that page as visited and hides its badge, on every visit.
        if (MainActivity.tabTags[4].equals(tabId)) {
            PrefKeys.firstEnterMorePage.set(false);
            MainActivity.getNewBadge(activity).setVisibility(View.GONE);
        }
        HomeTabsFragment homeTabsFragment = (HomeTabsFragment)activity
                .getSupportFragmentManager().findFragmentByTag(MainActivity.tabTags[0]);
        if (homeTabsFragment != null) {
            startPageName = homeTabsFragment.currentTag();
        } else {
            startPageName = null;
        }
        // Leaving home ends the session for home's inner page, captured before startPageName is
        // overwritten below. For example, going from home showing page X to tab 2 ends X and
        // starts tabTags[2]. Going back to home ends tabTags[2] and starts whatever page home now
        // shows.
        if (!TextUtils.isEmpty(MainActivity.getCurrentTag(activity)) && MainActivity.tabTags[0].equals(MainActivity.getCurrentTag(activity))) {
            endPageName = startPageName;
        } else {
            endPageName = MainActivity.getCurrentTag(activity);
        }
        if (!MainActivity.tabTags[0].equals(tabId)) {
            startPageName = tabId;
        }
        AppLogger.logDebug("MainActivity", (new StringBuilder("tabChanged endPageName: ")).append(endPageName).append(", startPageName: ").append(startPageName).toString());
        // Either name can be null, for instance when HomeTabsFragment is not yet attached, and
        // that side of the session is then skipped.
        if (endPageName != null) {
            FlurryEvents.endSessionWithSource(activity, endPageName);
        }
        if (startPageName != null) {
            FlurryEvents.startSessionWithSource(activity, startPageName);
        }
        // This must come after the session calls, since the end page above was derived from the
        // previous value.
        MainActivity.setCurrentTag(activity, tabId);
    }

}
