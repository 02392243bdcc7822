/*
 * Lists installed apps passed in as CSV lines and lets the user replace each with a version
 * fetched from the market, or ignore it. onCreate parses the lines, keeps only packages that are
 * installed, and registers a PackageChangeReceiver. loadData, on the pool thread, fetches details
 * for each record and drops those without a valid reply. ReplaceAdapter shows the records, and its
 * listeners, the receiver and this class all shrink records and call updateView. Once records is
 * empty, the share screen opens with the full line count and the host activity finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.CopycatShareActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class CopycatReplaceFragment extends BaseFragment {
    private ListView listView;
    private BaseAdapter adapter;
    private View rootView;
    private TextView sizeText;
    /**
     * Shared with the adapter and listeners, which read and remove entries; the adapter's
     * positions are indexes into this list.
     */
    List records;
    /**
     * True only between onResume and onPause; gates the header and list updates.
     */
    private boolean active;
    /**
     * Counts every line passed in, including those skipped as not installed: with 5 lines of which
     * 2 are not installed, records has 3 entries but this stays 5.
     */
    private int packageCount;
    Context context;
    private BroadcastReceiver receiver;

    /**
     * The list must be an ArrayList of strings, since it is cast before being stored in the
     * arguments.
     */
    public static CopycatReplaceFragment newInstance(List list) {
        CopycatReplaceFragment fragment = new CopycatReplaceFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("package_name_list", (ArrayList) list);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * If the package is installed it is uninstalled first. The download view is triggered when the
     * download has not succeeded or nothing was installed. An installed app with a finished
     * download is only uninstalled here; its install follows from refreshItem when the removal
     * broadcast arrives.
     */
    void uninstallRecord(ViewHolder holder, CsvRecord record) {
        boolean installed = PackageUtils.isPackageInstalled(record.name);
        if (installed) {
            PackageUtils.uninstallPackage(context, record.name);
        }
        if (record.appInfo.state != DownloadState.SUCCESS.ordinal() || !installed) {
            holder.downloadView.onActionClick();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.copycat_replace, null);
            sizeText = (TextView) rootView.findViewById(R.id.header).findViewById(R.id.size_text_view);
            listView = (ListView) rootView.findViewById(R.id.content_listview);
            rootView.findViewById(R.id.rescan).setOnClickListener(new ScanClickListener(this));
        } else {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected final Object loadData() {
        DownloadManager downloadManager = ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier();

        // Walks backwards so that removing index i leaves the indexes still to be visited
        // unchanged: with 3 records, dropping index 2 keeps indexes 1 and 0 valid.
        for (int i = records.size() - 1; i >= 0; i--) {
            CsvRecord record = (CsvRecord) records.get(i);
            AppDetailProtocol op = new AppDetailProtocol();
            MutablePair resp = (MutablePair) op.request(record.key, record.type);
            if (resp == null || ((Integer) resp.first).intValue() != 200 || resp.second == null) {
                records.remove(i);
            } else {
                record.appInfo = (AppBaseInfo) resp.second;
                record.appInfo.state = downloadManager.getState(record.type);
            }
        }

        // Always non-null, so LoadTask marks the fragment loaded even when every record was
        // dropped.
        return records;
    }

    public final List getRecords() {
        return records;
    }

    public final void refreshItem(int position, CsvRecord record) {
        AppBaseInfo appInfo = record.appInfo;
        // getChildAt takes an index among the list's current child views.
        View view = listView.getChildAt(position);
        if (appInfo != null && view != null) {
            ViewHolder holder = (ViewHolder) view.getTag();
            // A finished download is installed in the background; any other state locks the
            // download control.
            if (appInfo.state == DownloadState.SUCCESS.ordinal()) {
                if (holder != null) {
                    holder.downloadView.register();
                }
                ShareHelper.installApkInBackground(new Handler(), context, appInfo.packageName,
                        appInfo.archiveFilePath, appInfo.apkName, appInfo.apkID, true);
            } else {
                if (holder != null) {
                    holder.downloadView.lock();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        List<String> packageLines = getArguments().getStringArrayList("package_name_list");
        PackageManager packageManager = context.getPackageManager();
        records = new ArrayList();
        // Packages the user chose to ignore earlier are marked selected, which ReplaceAdapter
        // shows as ignored.
        Set ignoredPackages = PrefKeys.copycatIgnorePackage.get();
        packageCount = packageLines.size();
        for (String line : packageLines) {
            CsvRecord record = CsvRecord.parse(line);
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(record.name, 128);
                record.label = applicationInfo.loadLabel(packageManager);
                record.icon = applicationInfo.loadIcon(packageManager);
                if (ignoredPackages != null && ignoredPackages.contains(record.name)) {
                    record.selected = true;
                }
                records.add(record);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        Log.d("FragmentCopycatReplace", "onCreate register PackageAddReceiver");
        receiver = new PackageChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addDataScheme("package");
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Paired with the unregister in onDestroy.
        context.registerReceiver(receiver, filter);
    }

    @Override
    protected final void onLoaded(Object result) {
        adapter = new ReplaceAdapter(this);
        listView.setAdapter(adapter);
        updateView();
    }

    public final void updateView() {
        if (active) {
            if (sizeText != null) {
                sizeText.setText(getString(R.string.copycat_scan_size,
                        records == null ? 0 : records.size()));
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Checked even while inactive, so an empty list closes the screen on resume, before or
        // after loading.
        if (records == null || records.isEmpty()) {
            // 替换完成，或者扫描的为空
            CopycatShareActivity.startShare(context, packageCount);
            ((Activity) context).finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        active = true;
        updateView();
    }

    @Override
    public final void onPause() {
        super.onPause();
        active = false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d("FragmentCopycatReplace", "onDestroy unregister PackageAddReceiver");
        context.unregisterReceiver(receiver);
    }
}
