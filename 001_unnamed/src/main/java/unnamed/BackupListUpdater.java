/*
 * Applies a finished app load to the fragment's views; it runs on the fragment's handler.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.R;

import java.util.List;

final class BackupListUpdater implements Runnable {
    BackupListUpdater(BackupLoadThread thread, List apps, List allApps) {
        loadThread = thread;
        this.apps = apps;
        this.allApps = allApps;
    }

    @Override
    public final void run() {
        // On the first load: reset select-all, show the header and footer, create the adapter with
        // the fragment as its row binder, then attach the pinned section header and the adapter.
        if (loadThread.fragment.adapter == null) {
            loadThread.fragment.selectAllCheckBox.setChecked(false);
            loadThread.fragment.headerView.setVisibility(View.VISIBLE);
            loadThread.fragment.bottomView.setVisibility(View.VISIBLE);
            
            loadThread.fragment.adapter = new AppListAdapter(
                    loadThread.fragment.context,
                    R.layout.item_app_backup,
                    loadThread.fragment);
            loadThread.fragment.adapter.setEnabled(true);

            loadThread.fragment.adapter.setGroups(apps);
            loadThread.fragment.listView.setPinnedView(
                loadThread.fragment.inflater.inflate(
                    R.layout.item_uninstall_section_header_view,
                    loadThread.fragment.listView,
                    false));
            loadThread.fragment.listView.setAdapter(loadThread.fragment.adapter);
        } else {
            // Later loads swap the grouped data into the existing adapter and redraw it.
            loadThread.fragment.adapter.setGroups(apps);
            loadThread.fragment.adapter.notifyDataSetChanged();
        }
        loadThread.fragment.loadingView.setVisibility(View.GONE);
        
        // The count comes from the ungrouped list, so grouping does not change it; for example, 12
        // apps split over 4 sections still shows 12.
        loadThread.fragment.appCountView.setText(String.format(
                loadThread.fragment.context.getString(R.string.backup_counnt_app_label),
                allApps.size()));
    }

    final BackupLoadThread loadThread;
    private final List apps;
    private final List allApps;
}
