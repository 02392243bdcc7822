/*
 * Lists APK files found on the device and lets the user delete them all. onCreate starts two
 * HandlerThreads. The check thread runs RemoveMissingFilesTask when the view is first built, and
 * that task posts FileListRestoreTask to the fragment's handler to fill the list or start an
 * ApkFileScanAsyncTask. The delete thread runs DeleteFilesTask after the delete-all dialog is
 * confirmed. The helper classes read and write files, adapter, state and the views directly, and
 * state holds a ScanState ordinal that picks the label text.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.ApkFileScanAsyncTask;
import com.elraria.nmarket.assist.ApkFileScanAsyncTask.LocalFileInfo;
import com.elraria.nmarket.download.Download.DownloadState;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class FileManagerFragment extends BaseFragment implements
        ScanResultListener {
    /**
     * Runs DeleteFilesTask on its own thread; created in onCreate and stopped with deleteThread in
     * onDestroy.
     */
    Handler deleteHandler;
    private HandlerThread deleteThread;
    private TextView label;
    /**
     * Shared file list: pruned on the check thread, replaced by an intent list, or appended to and
     * sorted by the scan callbacks.
     */
    List files = new LinkedList();
    ListView listView;
    ApkListAdapter adapter;
    ApkFileScanAsyncTask scanTask;
    View removeAllButton;
    View removeAllLayout;
    View noFileView;
    View loadingView;
    private View progressBar;
    BitmapLoader imageLoader;
    Bitmap defaultIcon;
    private View rootView;
    /**
     * Starts as SCANING. It moves to SCANED when a scan completes or an intent list is used, and
     * to DELETEING when deletion is confirmed.
     */
    int state = ScanState.SCANING.ordinal();
    /**
     * Source of finished download records, which are cleared as APK files are deleted.
     */
    DownloadManager manager;
    private Handler checkHandler;
    private HandlerThread checkThread;
    private View.OnClickListener removeAllClickListener = new RemoveAllClickListener(this);
    private FileChangeCallback fileListener = new FileChangeListener(this);

    public static FileManagerFragment newInstance() {
        return new FileManagerFragment();
    }

    /**
     * Formats the count into the text for the current state. For example, after a scan that found
     * 7 files, state SCANED uses the ergodiced text with 7 and hides the progress bar; only SCANED
     * hides it.
     */
    void updateLabel(int fileCount) {
        if(state == ScanState.SCANING.ordinal()) {
            label.setText(
                String.format(getString(R.string.ergodicing), Integer.valueOf(fileCount)));
        } else if(state == ScanState.DELETEING.ordinal()) {
            label.setText(
                String.format(getString(R.string.deleteing_allfile), Integer.valueOf(fileCount)));
        } else if(state == ScanState.SCANED.ordinal()) {
            label.setText(
                String.format(getString(R.string.ergodiced), Integer.valueOf(fileCount)));
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the finished download record of a deleted APK file: the first finished download of
     * the same package and version code whose path matches, ignoring case.
     */
    final void removeFileInfo(LocalFileInfo fileInfo) {
        Iterator iterator = manager.getFinishedDownloads().iterator();
        while (iterator.hasNext()) {
            DownloadRecord item = (DownloadRecord) iterator.next();
            if (item.state == DownloadState.SUCCESS.ordinal()
                    && item.versionCode == fileInfo.versionCode
                    && item.packageName.equals(fileInfo.packageName)
                    && item.destinationPath.equalsIgnoreCase(fileInfo.filePath)) {
                manager.deleteFinishedDownload(item.apkId, (String) null);
                break;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        // The view is built once, and the check task is posted only then, so a reused view does
        // not rescan. On reuse the view is detached from its old parent.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.layout_filemanager, null);
            listView = (ListView)rootView.findViewById(R.id.ls_section_composer);
            label = (TextView)rootView.findViewById(R.id.section_label);
            removeAllButton = rootView.findViewById(R.id.btn_remove_all);
            removeAllButton.setOnClickListener(removeAllClickListener);
            noFileView =  rootView.findViewById(R.id.no_file);
            loadingView = rootView.findViewById(R.id.full_loading_view);
            progressBar = rootView.findViewById(R.id.progressbar);
            removeAllLayout = rootView.findViewById(R.id.l_remove_all);
            updateLabel(files.size());
            // checkHandler already exists here because onCreate runs before onCreateView.
            checkHandler.post(new RemoveMissingFilesTask(this));
        } else {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each thread has its own looper, so deletes and checks queue separately; both are quit in
        // onDestroy.
        deleteThread = new HandlerThread("delete_file_thread");
        deleteThread.start();
        deleteHandler = new Handler(deleteThread.getLooper());
        
        checkThread = new HandlerThread("check_file_thread");
        checkThread.start();
        checkHandler = new Handler(checkThread.getLooper());
        manager = ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier();
    }

    @Override
    public final void onFileScanned(LocalFileInfo fileInfo) {
        // Ignored once the fragment has no activity. Each new file re-sorts the whole list, so
        // entries stay in LocalFileInfo's natural order.
        if(getActivity() != null) {
            files.add(fileInfo);
            Collections.sort(files);
            adapter.setItems(files);
            adapter.notifyDataSetChanged();
            updateLabel(files.size());
        }
    }

    @Override
    public final void onScanCompleted(List list) {
        // Cancels and drops the task, marks the scan as finished, and shows either the empty view
        // or the delete-all row.
        if(getActivity() != null) {
            scanTask.cancel(true);
            scanTask = null;
            state = ScanState.SCANED.ordinal();
            if (files == null || files.isEmpty()) {
                noFileView.setVisibility(View.VISIBLE);
            } else {
                removeAllLayout.setVisibility(View.VISIBLE);
            }
        
            updateLabel(files.size());
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imageLoader = ElrariaMarketApp.getInstance().getImageLoader();
        defaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_default);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ElrariaMarketApp.getInstance().getPackagesManager().addStateListener(fileListener);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Leaving the screen cancels an unfinished scan, and resuming does not restart it.
        if(scanTask != null && !scanTask.isCancelled()) {
            scanTask.cancel(true);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        ElrariaMarketApp.getInstance().getPackagesManager().removeStateListener(fileListener);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Quitting the loopers ends both threads, and tasks still queued on them are dropped.
        deleteThread.quit();
        checkThread.quit();
    }
}
