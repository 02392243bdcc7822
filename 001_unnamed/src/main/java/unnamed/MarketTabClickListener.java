package unnamed;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.elraria.nmarket.activity.BaseActivity;
import com.elraria.nmarket.activity.ElrariaMarketActivity;

import java.util.LinkedList;

/**
 * The market screen's tab bar. Each tab, and each page opened by an intent (a detail page from a
 * link, search with a query), runs as an activity of the screen's LocalActivityManager whose
 * window replaces the content. Pages opened by an intent are remembered, so back returns to the
 * page before; a tab picked from the bar starts the history again.
 */
public final class MarketTabClickListener implements View.OnClickListener {
    private static final LinkedList history = new LinkedList();

    final ElrariaMarketActivity activity;

    public MarketTabClickListener(ElrariaMarketActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The tab views' ids are their indexes in the bar.
        switchTab(this, view.getId(), null, false);
    }

    /**
     * Shows tab (0 to 4) with intent, or with the tab's own screen when intent is null.
     * fromIntent adds the page to the history instead of starting it again.
     */
    public static void switchTab(MarketTabClickListener listener, int tab, Intent intent, boolean fromIntent) {
        Intent target = intent;
        if (target == null) {
            target = new Intent(listener.activity, ElrariaMarketActivity.tabActivities[tab]);
        }
        if (!fromIntent) {
            history.clear();
        }
        Entry entry = new Entry(tab, target, fromIntent);
        history.addLast(entry);
        show(listener.activity, entry);
    }

    public static void init() {
        history.clear();
    }

    public static boolean isAtRoot() {
        return history.size() <= 1;
    }

    /**
     * Shows the page before the current one again.
     */
    public static void goBack() {
        ElrariaMarketActivity activity = ElrariaMarketActivity.getInstance();
        if (activity == null || history.size() <= 1) {
            return;
        }
        history.removeLast();
        show(activity, (Entry) history.getLast());
    }

    private static void show(ElrariaMarketActivity activity, Entry entry) {
        String id;
        if (entry.fromIntent) {
            // A page opened by an intent is started again with that intent.
            id = "page:" + entry.intent.getComponent().getClassName();
            entry.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            id = "tab:" + entry.tab;
        }
        LocalActivityManager manager = activity.getLocalActivityManager();
        Window window = manager.startActivity(id, entry.intent);
        activity.attachWindow(window, (BaseActivity) manager.getActivity(id));
        TabTracker.setCurrentTab(entry.tab);
        ViewGroup tabBar = ElrariaMarketActivity.getTabBar(activity);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == entry.tab);
        }
    }

    private static final class Entry {
        final int tab;
        final Intent intent;
        final boolean fromIntent;

        Entry(int tab, Intent intent, boolean fromIntent) {
            this.tab = tab;
            this.intent = intent;
            this.fromIntent = fromIntent;
        }
    }
}
