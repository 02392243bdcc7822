package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.BackupRecoveryActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.PackagesManager;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.entity.UpdateAppInfo;
import com.elraria.nmarket.view.DownloadLayoutView;
import com.elraria.nmarket.view.PinnedListView;

import java.util.List;

/**
 * Shows backed-up apps grouped by section, with per-row download and delete actions and bulk
 * download and delete buttons at the top.
 */
public final class RecoveryFragment extends BaseFragment implements UpdateListener, SectionAdapterCallback {
    private List backupList;
    TextView titleView;
    TextView allDownloadButton;
    View rootView;
    View emptyView;
    AppListAdapter adapter;
    private PinnedListView listView;
    private LayoutInflater inflater;

    /**
     * 1 means the bulk button starts downloads on click, 0 means it pauses them; updateAllButton
     * and BackupClickListener keep it in step with the button text.
     */
    int allDownloadState = 1;
    Context context;

    private BitmapLoader imageOptions;
    DownloadManager iconLoader;
    Handler handler = new RecoveryHandler(this);

    DownloadHost downloadManager;
    private boolean needsRefresh;
    private PackagesManager packagesManager;
    private Bitmap defaultIcon;
    ProgressDialog progressDialog;
    private View allDeleteButton;

    private View.OnClickListener buttonListener = new BackupClickListener(this);
    private DataChangeListener adapterListener = new DownloadChangeListener(this);
    private DownloadActionCallback sectionListener = new AllStateListener(this);

    public static RecoveryFragment newInstance() {
        RecoveryFragment fragment = new RecoveryFragment();
        return fragment;
    }

    @Override
    public void onBeforeChange(){
    }

    @Override
    public void onCountChanged(int count) {
    }

    /**
     * Row states were just recomputed, so the refresh pending from onPause is no longer needed.
     */
    @Override
    public void onLoaded() {
        refreshAllState();
        needsRefresh = false;
    }

    @Override
    public void onUpdatableCountChanged(int progress) {
    }

    @Override
    public void onFinished(int count) {
    }

    /**
     * Re-derives every row's state, then hides the bulk button when nothing is left to start or
     * pause. Returns early while no data has been loaded.
     */
    final void refreshAllState() {
        if (adapter == null) {
            return;
        }
        int allState = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            UpdateAppInfo info = (UpdateAppInfo) adapter.getItem(i);
            // Runs for every row even after the merged state reaches 1, since each row needs its
            // own state refreshed.
            PackageUtils.updateAppState(info, iconLoader);
            // 1 outranks every other result, so merging stops once it is reached.
            if (allState != 1) {
                allState = mergeDownloadState(info.state, allState);
            }
        }
        if (allState == 0) {
            rootView.findViewById(R.id.all_download_layout).setVisibility(View.INVISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Folds one row state into the running bulk state: 0 nothing to start or pause, 1 some row
     * needs a fresh download, 2 some row is paused, 3 some row is downloading or queued.
     * Precedence is 1 over 2 over 3 over 0. Example: DOWNLOADING, PAUSED, SUCCESS gives 3, then 2,
     * then stays 2.
     */
    private static int mergeDownloadState(int downloadState, int allState) {
        if (Download.DownloadState.SUCCESS.ordinal() == downloadState
                || Download.DownloadState.INSTALLED.ordinal() == downloadState
                || Download.DownloadState.PAUSED.ordinal() == downloadState
                || Download.DownloadState.DOWNLOADING.ordinal() == downloadState
                || Download.DownloadState.QUEUED.ordinal() == downloadState
                || Download.DownloadState.VERIFY.ordinal() == downloadState) {
            // Paused outranks downloading, so a running 3 becomes 2 here.
            if (Download.DownloadState.PAUSED.ordinal() == downloadState
                    && allState != 1) {
                allState = 2;
            } else if (Download.DownloadState.DOWNLOADING.ordinal() == downloadState
                    || Download.DownloadState.QUEUED.ordinal() == downloadState) {
                // Downloading or queued only raises 0 to 3.
                if (allState != 1 && allState != 2) {
                    allState = 3;
                }
            }
        } else {
            // Any state outside the list above, such as UPDATE, means the row still needs a
            // download.
            allState = 1;
        }
        return allState;
    }

    /**
     * Same merge as refreshAllState without refreshing row states, then maps the result to the
     * bulk button text and click behaviour. Expects adapter to be set.
     */
    final void updateAllButton() {
        int allState = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            UpdateAppInfo info = (UpdateAppInfo) adapter.getItem(i);
            if (allState != 1) {
                allState = mergeDownloadState(info.state, allState);
            }
        }
        // Both 1 and 2 make the next click start downloads; only 3 makes it pause.
        switch (allState) {
            case 0:
                rootView.findViewById(R.id.all_download_layout).setVisibility(View.INVISIBLE);
                break;
            case 1:
                allDownloadState = 1;
                allDownloadButton.setText(R.string.all_download);
                rootView.findViewById(R.id.all_download_layout).setVisibility(View.VISIBLE);
                break;
            case 2:
                allDownloadState = 1;
                allDownloadButton.setText(R.string.startdownload_all);
                rootView.findViewById(R.id.all_download_layout).setVisibility(View.VISIBLE);
                break;
            case 3:
                allDownloadState = 0;
                allDownloadButton.setText(R.string.suspend_all);
                rootView.findViewById(R.id.all_download_layout).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public View bindItem(int position, View convertView, Object item) {
        UpdateAppInfo info = (UpdateAppInfo) item;
        // A recycled row view keeps its holder as tag, so child lookups happen once per row view.
        BackedUpAppViewHolder holder = (BackedUpAppViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new BackedUpAppViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.appName = (TextView) convertView.findViewById(R.id.app_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.app_size);
            holder.versionView = (TextView) convertView.findViewById(R.id.app_version);
            holder.downloadLayout = (DownloadLayoutView) convertView
                    .findViewById(R.id.l_download);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.btn_delete);
            convertView.setTag(holder);
        }

        ImageDisplayer.loadSoftIcon(info.iconUrl, this.defaultIcon, this.imageOptions, holder.icon);
        // Rows offering an update may have a patch for the installed version; copying its URL and
        // size makes later downloads use the patch.
        if (info.state == Download.DownloadState.UPDATE.ordinal()
                || info.state == Download.DownloadState.IGNORED.ordinal()) {
            int installedVersionCode = PackageUtils.getInstalledVersionCode(info.packageName);
            String installedVersionName = PackageUtils.getInstalledVersionName(info.packageName);
            PackagesManager.LocalAppInfo localAppInfo = ElrariaMarketApp
                    .getInstance()
                    .getPackagesManager()
                    .findMatchingAppInfo(info.packageName, installedVersionCode, info.versionCode, installedVersionName, info.versionName, info.apkID, info.serverMd5);
            if (localAppInfo != null) {
                info.patchUrl = localAppInfo.patchUrl;
                info.patchSize = localAppInfo.patchSize;
            }
        }

        holder.appName.setText(info.localApkName);
        holder.sizeView.setText(FormatUtils.formatSize(info.apkSize));
        holder.versionView.setText(String.format(getString(R.string.cloud_version), info.versionName));

        holder.downloadLayout.bind(info, "MoreRecoveryFragment", adapterListener);
        // The extra parameter is set only for full downloads, not for patch downloads.
        if (TextUtils.isEmpty(info.patchUrl)) {
            holder.downloadLayout.setExtraParam("MoreRecoveryFragment");
        }
        holder.downloadLayout.updateState(info.state, true);
        holder.downloadLayout.setActionListener(sectionListener);
        // The position captured here is the flat adapter index that RecoveryHandler later uses to
        // remove the row.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this,
                info, position));
        return convertView;
    }

    @Override
    public void bindSectionHeader(View convertView, int position) {
        TextView sectionView = (TextView) convertView;
        String sectionName = adapter.getSectionNames()[adapter.getSectionForPosition(position)];
        sectionView.setText(sectionName);
    }

    /**
     * The pinned header is visible only while a section is pinned, and then shows that section's
     * name.
     */
    @Override
    public void setViewChecked(View view, int position, boolean pinned) {
        TextView headerView = (TextView) view.findViewById(R.id.common_mg_section_header);
        if (pinned) {
            headerView.setVisibility(View.VISIBLE);
            String sectionName = adapter.getSectionNames()[adapter.getSectionForPosition(position)];
            headerView.setText(sectionName);
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null for a missing response or any status other than 200; loaded is set only on
     * a 200 response.
     */
    @Override
    protected Object loadData() {
        super.loadData();
        MutablePair objectPair = (MutablePair) new ProtocolBackupSoft()
                .request("getBackupPackages");
        if (objectPair == null || ((Integer) objectPair.first).intValue() != 200) {
            return null;
        }
        loaded = true;
        return objectPair;
    }

    @Override
    protected void onLoaded(Object data) {
        super.onLoaded(data);
        // Skips binding when the fragment is no longer attached.
        if (getActivity() != null) {
            MutablePair resultPair = (MutablePair) data;
            backupList = (List) resultPair.second;
            List groups = AppListHelper.groupUpdatesByLetter(backupList);

            // A new adapter is built on every load, replacing all rows and groups.
            adapter = new AppListAdapter(context,
                    R.layout.item_backup_soft, this);
            adapter.setGroups(groups);
            listView.setPinnedView(inflater.inflate(
                    R.layout.item_uninstall_section_header_view, listView, false));
            listView.setAdapter(adapter);
            // With no backups, the empty view shows the no-backup message and the top buttons are
            // hidden.
            if (adapter.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                ((ImageView) emptyView.findViewById(R.id.no_backup_bg))
                        .setImageResource(R.drawable.state_no_comment);
                ((TextView) emptyView.findViewById(R.id.no_backup_text))
                        .setText(R.string.no_backup);
                rootView.findViewById(R.id.top_btn_layout).setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                rootView.findViewById(R.id.top_btn_layout).setVisibility(View.VISIBLE);
                titleView.setText(getString(R.string.backuped) + " ( "
                        + adapter.getCount() + " )");
                updateAllButton();
            }
        }
    }

    /**
     * Without content, the empty view is reused with the retry image and the network message.
     */
    @Override
    protected void showError(boolean showContent) {
        super.showError(showContent);
        if (!showContent) {
            emptyView.setVisibility(View.VISIBLE);
            ((ImageView) emptyView.findViewById(R.id.no_backup_bg))
                    .setImageResource(R.drawable.fullscreen_retry_img);
            ((TextView) emptyView.findViewById(R.id.no_backup_text))
                    .setText(R.string.toast_network_exception);
            rootView.findViewById(R.id.top_btn_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // The root view is kept across view recreation; when reused it must first leave its old
        // parent, since a View can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_app_restore, null);

            titleView = (TextView) rootView.findViewById(R.id.title);
            allDeleteButton = rootView.findViewById(R.id.btn_all_del);
            allDeleteButton.setOnClickListener(buttonListener);
            allDownloadButton = (TextView) rootView.findViewById(R.id.btn_all_download);
            allDownloadButton.setOnClickListener(buttonListener);
            listView = (PinnedListView) rootView.findViewById(R.id.pinnedlistview);
            emptyView = rootView.findViewById(R.id.no_backup);
        } else {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialogs and tasks use this context; it stays null until onCreate runs.
        context = getActivity();
        packagesManager = ElrariaMarketApp.getInstance().getPackagesManager();
        downloadManager = ElrariaMarketApp.getInstance().getAppManagerBase();
        iconLoader = downloadManager.getNotifier();
        imageOptions = ElrariaMarketApp.getInstance().getImageLoader();
        // Decoded once and shared as the placeholder for every row icon.
        defaultIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.icon_default);
        needsRefresh = false;
        // Registered here and removed in onDestroy, so update callbacks stop once the fragment is
        // destroyed.
        UpdateManager.getInstance().addListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A recovery started elsewhere invalidates the list: force a reload, then clear the flag.
        if (BackupRecoveryActivity.isRecoveryStarted()) {
            loaded = false;
            reload();
            BackupRecoveryActivity.setRecoveryStarted(false);
        }
    }

    /**
     * Loading is held off while a recovery is flagged as started.
     */
    @Override
    public boolean shouldLoad() {
        return super.shouldLoad() && !BackupRecoveryActivity.isRecoveryStarted();
    }

    /**
     * Row states may have changed while paused, so they are refreshed when the next load starts.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        if (needsRefresh) {
            refreshAllState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks row states as stale until the next load start or onLoaded.
        needsRefresh = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UpdateManager.getInstance().removeListener(this);
    }
}
