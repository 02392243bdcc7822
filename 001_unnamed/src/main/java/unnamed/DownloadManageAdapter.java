package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.layout.OverviewDownloadedEntry;
import com.elraria.nmarket.layout.OverviewDownloadingEntry;

import java.util.List;

/**
 * The rows of the download management screen: a header and the running downloads, then a header
 * and the finished ones. The groups hold the download manager's own lists, so clearing a group
 * clears the manager's list too. Each running row follows its download through a
 * DownloadingEntryListener; the whole list is rebuilt when the manager's count changes.
 */
public final class DownloadManageAdapter extends BaseAdapter implements ProgressListener, ResultListener {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_DOWNLOADING = 1;
    private static final int TYPE_DOWNLOADED = 2;

    final DownloadManagementFragment records;
    final Context context;
    /**
     * Pairs of a title and a list of DownloadRecord: running downloads first, finished last.
     */
    final List groups = new java.util.ArrayList();
    private final LayoutInflater inflater;
    private final BitmapLoader bitmapLoader;
    private final Bitmap loadingBitmap;
    /**
     * 0 while the running header offers "pause all", 1 while it offers "continue all".
     */
    private int filterMode;

    public DownloadManageAdapter(DownloadManagementFragment records, Context context) {
        this.records = records;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.bitmapLoader = ElrariaMarketApp.getInstance().getImageLoader();
        this.loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        refreshAll();
    }

    /**
     * Rebuilds the groups from the download manager's lists and shows the empty view when both
     * are empty.
     */
    public final void refreshAll() {
        groups.clear();
        List running = records.database.getActiveDownloads();
        List finished = records.database.getFinishedDownloads();
        if (!running.isEmpty()) {
            groups.add(new Pair(context.getString(R.string.downloading), running));
        }
        if (!finished.isEmpty()) {
            groups.add(new Pair(context.getString(R.string.downloaded), finished));
        }
        DownloadManagementFragment.showEmpty(records, groups.isEmpty());
        notifyDataSetChanged();
    }

    public final void refresh(int group) {
        refreshAll();
    }

    public final void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
        notifyDataSetChanged();
    }

    @Override
    public final void onProgress(int runningCount) {
        refreshAll();
    }

    @Override
    public final void onChanged(List running, List finished) {
        refreshAll();
    }

    /**
     * Asks before deleting every download of the group at groupPosition.
     */
    static void confirmDeleteAll(DownloadManageAdapter adapter, int groupPosition) {
        new AlertDialog.Builder(adapter.context).setMessage(R.string.confirm_delete_allfile)
                .setPositiveButton(R.string.ok, new DeleteAllListener(adapter, groupPosition))
                .setNegativeButton(R.string.cancel, new DeleteAllCancelListener(adapter)).show();
    }

    /**
     * The downloaded file is gone: its record is dropped.
     */
    static void dropMissingDownload(DownloadManageAdapter adapter, int apkId, String path) {
        adapter.records.database.deleteFinishedDownload(apkId, path);
        adapter.refreshAll();
    }

    /**
     * Puts every paused download back in the queue.
     */
    static void resumeAll(DownloadManageAdapter adapter, TextView action, int groupPosition) {
        adapter.records.downloadHost.resumePaused();
        adapter.setFilterMode(0);
    }

    /**
     * Deletes the finished download shown at position, with its file.
     */
    static void deleteFinished(DownloadManageAdapter adapter, int position) {
        DownloadRecord item = (DownloadRecord) adapter.getItem(position);
        if (item != null) {
            NotificationHelper.cancelNotification(item.apkId);
            adapter.records.database.deleteFinishedDownload(item.apkId, item.destinationPath);
            adapter.refreshAll();
        }
    }

    /**
     * Pauses every running and queued download.
     */
    static void pauseAll(DownloadManageAdapter adapter, TextView action, int groupPosition) {
        adapter.records.downloadHost.pauseAll();
        adapter.setFilterMode(1);
    }

    @Override
    public final int getCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += 1 + ((List) ((Pair) groups.get(i)).second).size();
        }
        return count;
    }

    /**
     * The group index of a header row, or -1 for an entry row.
     */
    private int headerAt(int position) {
        int start = 0;
        for (int i = 0; i < groups.size(); i++) {
            if (position == start) {
                return i;
            }
            start += 1 + ((List) ((Pair) groups.get(i)).second).size();
        }
        return -1;
    }

    private int groupOf(int position) {
        int start = 0;
        for (int i = 0; i < groups.size(); i++) {
            int size = ((List) ((Pair) groups.get(i)).second).size();
            if (position <= start + size) {
                return i;
            }
            start += 1 + size;
        }
        return -1;
    }

    @Override
    public final Object getItem(int position) {
        int start = 0;
        for (int i = 0; i < groups.size(); i++) {
            List list = (List) ((Pair) groups.get(i)).second;
            if (position == start) {
                return null;
            }
            if (position <= start + list.size()) {
                return list.get(position - start - 1);
            }
            start += 1 + list.size();
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        return 3;
    }

    /**
     * Rows of the last group are finished downloads while a running group exists above it.
     */
    private boolean isFinishedGroup(int group) {
        return ((List) ((Pair) groups.get(group)).second) == records.database.getFinishedDownloads();
    }

    @Override
    public final int getItemViewType(int position) {
        if (headerAt(position) >= 0) {
            return TYPE_HEADER;
        }
        return isFinishedGroup(groupOf(position)) ? TYPE_DOWNLOADED : TYPE_DOWNLOADING;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            return getHeaderView(headerAt(position), convertView, parent);
        }
        DownloadRecord item = (DownloadRecord) getItem(position);
        UpdateItemHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new UpdateItemHolder(this);
            if (type == TYPE_DOWNLOADING) {
                view = inflater.inflate(R.layout.overview_downloading_entry, parent, false);
                holder.downloading = (OverviewDownloadingEntry) view;
            } else {
                view = inflater.inflate(R.layout.overview_downloaded_entry, parent, false);
                holder.downloaded = (OverviewDownloadedEntry) view;
            }
            view.setTag(holder);
        } else {
            holder = (UpdateItemHolder) view.getTag();
        }
        if (type == TYPE_DOWNLOADING) {
            holder.downloading.bind(bitmapLoader, loadingBitmap, item, this);
            holder.downloading.getPauseButton().setClickable(true);
            holder.downloading.getCancelButton().setClickable(true);
            holder.downloading.setPauseClickListener(new ContinueDownloadListener(this, holder, item));
            holder.downloading.setCancelClickListener(new PauseDownloadListener(this, holder, item));
        } else {
            holder.downloaded.bind(bitmapLoader, loadingBitmap, item);
            holder.downloaded.setInstallClickListener(new UpdateActionListener(this, holder, item));
            holder.downloaded.setDeleteClickListener(new FinishedItemDeleteListener(this, position));
        }
        view.setOnClickListener(new DetailClickListener(this, item, item.patchType));
        return view;
    }

    private View getHeaderView(int group, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.download_section_header, parent, false);
            view.setOnClickListener(new DownloadOperatorClickListener(this));
        }
        Pair pair = (Pair) groups.get(group);
        List list = (List) pair.second;
        TextView title = (TextView) view.findViewById(R.id.tv_section_title);
        TextView action = (TextView) view.findViewById(R.id.tv_section_action);
        title.setText(pair.first + " (" + list.size() + ")");
        if (isFinishedGroup(group)) {
            action.setText(R.string.delete_all);
            action.setTag(null);
            action.setOnClickListener(new GroupDeleteAllListener(this, group));
        } else {
            boolean allPaused = true;
            for (int i = 0; i < list.size(); i++) {
                if (((DownloadRecord) list.get(i)).state != DownloadState.PAUSED.ordinal()) {
                    allPaused = false;
                    break;
                }
            }
            int mode = allPaused ? 1 : filterMode;
            action.setText(mode == 1 ? R.string.continue_all : R.string.pause_all);
            action.setTag(Integer.valueOf(mode));
            action.setOnClickListener(new ItemActionListener(this, action, group));
        }
        return view;
    }
}
