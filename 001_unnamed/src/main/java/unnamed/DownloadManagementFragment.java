package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

/**
 * The download management screen (MoreSelectActivity, fragment id 1): running downloads with
 * pause, continue and cancel, finished ones with install or open and delete, and pause all,
 * continue all and delete all on the group headers.
 */
public final class DownloadManagementFragment extends BaseFragment {
    DownloadHost downloadHost;
    /**
     * The download manager whose lists the screen shows.
     */
    DownloadManager database;
    private ListView listView;
    private View emptyView;
    private DownloadManageAdapter adapter;

    public static DownloadManagementFragment newInstance() {
        return new DownloadManagementFragment();
    }

    /**
     * Shows the empty view instead of the list when there is nothing to show.
     */
    static void showEmpty(DownloadManagementFragment fragment, boolean empty) {
        if (fragment.listView != null) {
            fragment.listView.setVisibility(empty ? View.GONE : View.VISIBLE);
            fragment.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.download_management, container, false);
        listView = (ListView) view.findViewById(R.id.download_list);
        emptyView = view.findViewById(R.id.download_empty);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        downloadHost = ElrariaMarketApp.getInstance().getAppManagerBase();
        database = downloadHost.getNotifier();
        adapter = new DownloadManageAdapter(this, getActivity());
        listView.setAdapter(adapter);
        // The count listener rebuilds the list whenever a download is added, finishes or is
        // removed; until the stored downloads are loaded, the result listener waits for them.
        database.addActiveCountListener(adapter);
        if (!database.isLoaded()) {
            database.addLoadListener(adapter);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.refreshAll();
        }
    }
}
