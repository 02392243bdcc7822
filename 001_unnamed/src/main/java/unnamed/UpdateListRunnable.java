/*
 * Applies a list loaded by LoadAppsThread on the handler's thread. It fills the uninstall
 * fragment's adapter, hides the loading view and shows the app count.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.R;

import java.util.List;

final class UpdateListRunnable implements Runnable {
    final LoadAppsThread owner;
    private final List updatedList;
    private final List allApps;

    UpdateListRunnable(LoadAppsThread thread, List list, List apps) {
        owner = thread;
        updatedList = list;
        allApps = apps;
    }

    @Override
    public final void run() {
        owner.outer.listView.setVisibility(View.VISIBLE);
        // The first result builds a disabled adapter and the pinned section header and attaches
        // both. Later results only swap the groups and notify, keeping the same adapter.
        if (owner.outer.adapter == null) {
            owner.outer.adapter = new AppListAdapter(owner.outer.context, R.layout.item_app_uninstall, owner.outer);
            owner.outer.adapter.setEnabled(false);
            owner.outer.adapter.setGroups(updatedList);
            owner.outer.listView.setPinnedView(owner.outer.inflater.inflate(R.layout.item_uninstall_section_header_view, owner.outer.listView, false));
            owner.outer.listView.setAdapter(owner.outer.adapter);
        } else {
            owner.outer.adapter.setGroups(updatedList);
            owner.outer.adapter.notifyDataSetChanged();
        }
        owner.outer.loadingView.setVisibility(View.GONE);
        // The count uses allApps after the market's own entry was removed.
        owner.outer.appCountView.setText(String.format(owner.outer.context.getString(R.string.tv_installed_amount), allApps.size()));
    }
}
