/*
 * A row view for a download in progress. bind shows the record's icon and name, then prefers the
 * live Download from the app's download host: it takes the current state and progress from it and
 * attaches a fresh DownloadingEntryListener for this row. Progress is drawn either as a patch
 * download, where bytes the patch skips count as done, or as a plain percentage. The state then
 * picks which buttons and labels show. Child views are found in onFinishInflate, so the row must
 * come from a layout before bind or the setters.
 */
package com.elraria.nmarket.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.download.Download.DownloadPatchType;
import com.elraria.nmarket.download.Download.DownloadState;

import java.text.DecimalFormat;
import java.util.LinkedList;

import unnamed.DownloadProgress;
import unnamed.DownloadHost;
import unnamed.DownloadManageAdapter;
import unnamed.DownloadRecord;
import unnamed.ProgressListener;
import unnamed.DownloadingEntryListener;
import unnamed.BitmapLoader;
import unnamed.FormatUtils;
import unnamed.ImageDisplayer;

public class OverviewDownloadingEntry extends LinearLayout {
    /**
     * "0%" multiplies by 100 and rounds, so 0.42 formats as "42%".
     */
    private final DecimalFormat percentFormat = new DecimalFormat("0%");
    /**
     * Looked up once per row, when the row is constructed.
     */
    private DownloadHost downloadManager = ElrariaMarketApp.getInstance().getAppManagerBase();
    private ImageView softIcon;
    private TextView nameText;
    private ProgressBar progressBar;
    private TextView percentText;
    private TextView downloadedBytesText;
    private TextView totalBytesText;
    private TextView verifyingText;
    private Button pauseButton;
    private Button cancelButton;

    public Button getPauseButton() {
        return pauseButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public OverviewDownloadingEntry(Context context) {
        this(context, null);
    }

    public OverviewDownloadingEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPauseClickListener(OnClickListener listener) {
        pauseButton.setOnClickListener(listener);
    }

    public void setCancelClickListener(OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void bind(BitmapLoader bitmapLoader, Bitmap loadingImageId, DownloadRecord app, DownloadManageAdapter progressListener) {
        ImageDisplayer.loadSoftIcon(app.iconUrl, loadingImageId, bitmapLoader, softIcon);
        nameText.setText(app.apkName);
        nameText.setSelected(true);

        DownloadProgress progressInfo = app.progress;
        // Without a live download, the stored record's state and progress are shown unchanged.
        final Download download = downloadManager.getDownload(app.apkId);
        if (download != null) {
            // The live state overwrites the record so the button logic below reflects it.
            app.state = download.getState().ordinal();
            LinkedList tasks = download.getListeners();
            // Removes the newest DownloadingEntryListener, at most one, before adding this row's,
            // so rebinding a recycled row replaces its old listener instead of stacking another.
            for (int index = tasks.size() - 1; index >= 0; index--) {
                if (tasks.get(index) instanceof DownloadingEntryListener) {
                    tasks.remove(index);
                    break;
                }
            }
            download.addListener(new DownloadingEntryListener(this, app, progressListener, download));
            // Falls back to the record's progress when the live download has none yet.
            if (download.getDownloadProgress() != null) {
                progressInfo = download.getDownloadProgress();
            }
        }

        // 增量更新
        if (progressInfo.patchType == DownloadPatchType.PATCHDOWNLOAD.ordinal()) {
            // speedBytes is what the patch saves against the full package. Example: fullSize 100
            // MB, totalBytes 20 MB and currentBytes 5 MB give speedBytes 80 MB and
            // patchCurrentBytes 85 MB, so the bar shows 85 with secondary 80, and the text reads
            // 85% and 85 MB of 100 MB.
            long speedBytes = progressInfo.fullSize - progressInfo.totalBytes;
            long patchCurrentBytes = speedBytes + progressInfo.currentBytes;

            // Float division before the int cast truncates to a whole percent, so 85.9 becomes 85.
            int tempBarProgress = (int) ((float) patchCurrentBytes / progressInfo.fullSize * 100);
            int secondBarProgress = (int) ((float) speedBytes / progressInfo.fullSize * 100);
            progressBar.setSecondaryProgress(secondBarProgress);
            progressBar.setProgress(tempBarProgress);

            percentText.setText(percentFormat.format((float) tempBarProgress / 100f));
            downloadedBytesText.setText(FormatUtils.formatSize(patchCurrentBytes));
            totalBytesText.setText("/" + FormatUtils.formatSize(progressInfo.fullSize));
        } else {
            progressBar.setSecondaryProgress(0);
            // progress is a 0-100 value: 42 formats as "42%", stripping non-digits leaves "42",
            // and the bar is set to 42.
            String temp = percentFormat.format((float) progressInfo.progress / 100f).replaceAll("[^\\p{Nd}]", "");
            progressBar.setProgress(Integer.valueOf(temp));

            percentText.setText(percentFormat.format((float) progressInfo.progress / 100f));
            downloadedBytesText.setText(FormatUtils.formatSize(progressInfo.currentBytes));
            totalBytesText.setText("/" + FormatUtils.formatSize(progressInfo.totalBytes));
        }

        int state = app.state;
        // Tags record the action each button stands for: 1 pause, 2 continue, 3 cancel, 0 none.
        if (state == DownloadState.DOWNLOADING.ordinal()) {
            pauseButton.setVisibility(View.VISIBLE);
            pauseButton.setTag(1);// 暂停
            pauseButton.setBackgroundResource(R.drawable.selector_bg_btn_download_pause);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setTag(3);// 取消
            cancelButton.setBackgroundResource(R.drawable.selector_bg_btn_download_cancel);
            verifyingText.setVisibility(View.GONE);
        } else if (state == DownloadState.PAUSED.ordinal()) {
            pauseButton.setVisibility(View.VISIBLE);
            pauseButton.setTag(2);// 继续
            pauseButton.setBackgroundResource(R.drawable.selector_bg_btn_download_continue);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setTag(3);// 取消
            cancelButton.setBackgroundResource(R.drawable.selector_bg_btn_download_cancel);
            verifyingText.setVisibility(View.GONE);
        } else if (state == DownloadState.VERIFY.ordinal()) {
            pauseButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            verifyingText.setVisibility(View.VISIBLE);
        } else {
            pauseButton.setVisibility(View.GONE);
            pauseButton.setTag(0);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setTag(0);
            cancelButton.setBackgroundResource(R.drawable.btn_download_waiting);
            verifyingText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        softIcon = (ImageView) findViewById(R.id.iv_soft_icon);// 软件图标
        nameText = (TextView) findViewById(R.id.tv_soft_name);// 应用名称
        progressBar = (ProgressBar) findViewById(R.id.progressBar_downloading);// ProgressBar
        downloadedBytesText = (TextView) findViewById(R.id.tv_downloading_bytes);
        totalBytesText = (TextView) findViewById(R.id.tv_total_bytes);// 下载总大小
        percentText = (TextView) findViewById(R.id.tv_loading_precent);// 显示下载百分比
        pauseButton = (Button) findViewById(R.id.btn_download_pause_continue);// 暂停或继续
        cancelButton = (Button) findViewById(R.id.btn_download_cancel_waiting);// 取消或等待
        verifyingText = (TextView) findViewById(R.id.tv_verifying);
    }
}
