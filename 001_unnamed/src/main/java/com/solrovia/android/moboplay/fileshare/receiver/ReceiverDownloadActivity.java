/*
 * Shows and controls the transfer that ReceiverActivity opens. initViews takes the
 * ReceiveTransferTask from ReceiverSessionHolder and lists its files through
 * ReceiverFileListAdapter. Bus events for new file info, progress, errors, lack of space and
 * sender state each post a task through AsyncRunner to refresh the list, the button pair and the
 * received-size counter. buttonState holds one of the state constants. updateButtons recomputes it
 * from file progress. The click and back-key handlers use it to choose between a stop confirmation
 * and an immediate exit. FileShareState.downloadPageState is 1 while the page is open, and the
 * direct exit paths set it back to 0.
 */
package com.solrovia.android.moboplay.fileshare.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.activity.customdialog.DialogBuilder;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.fileshare.model.FileInfo;
import com.solrovia.android.moboplay.fileshare.state.FileShareState;
import com.solrovia.android.moboplay.fileshare.util.FileHelper;
import com.solrovia.android.moboplay.fileshare.receiver.adapter.ReceiverFileListAdapter;
import com.solrovia.android.moboplay.fileshare.receiver.transfer.ReceiveTransferTask;
import com.solrovia.android.moboplay.fileshare.receiver.session.ReceiverConnectionManager;
import com.solrovia.android.moboplay.fileshare.receiver.session.ReceiverSessionHolder;
import com.solrovia.android.moboplay.util.thread.AsyncRunner;
import com.elraria.nmarket.R;

import java.util.List;
import com.solrovia.android.moboplay.common.BackClickListener;

public class ReceiverDownloadActivity extends NdAnalyticsActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, EventListener {
    /**
     * Written to FileShareState.downloadPageState in onCreate to mark this page as open.
     */
    private final int downloadPageShown = 1;
    /**
     * Codes that buttonState takes. From file progress, updateButtons yields only 0 or 1, and it
     * keeps -2 and -3 as they are.
     */
    final int stateReceiving = 0;
    final int stateFinished = 1;
    final int stateFailed = -1;
    final int stateDisconnected = -2;
    final int stateError = -3;
    /**
     * Stays -1 until initViews finds a session and sets it to 0. updateProgress compares against
     * it so the counter animates only when the total changes.
     */
    private long downloadedSize = -1;

    TextView hasFreeTextView;
    Button leftButton;
    Button rightButton;
    int buttonState;
    ReceiveTransferTask transferTask;
    ListView fileListView;
    ReceiverFileListAdapter fileAdapter;

    final void updateButtons() {
        int mState;
        // Disconnected (-2) and error (-3) are sticky: they are kept and never recomputed from
        // file progress.
        if (buttonState == -2) {
            mState = -2;
        } else if (buttonState == -3) {
            mState = -3;
        } else {
            List mInfoList = fileAdapter.getItems();
            int mState2 = 1;
            // The result is finished (1) unless some file is neither complete (100) nor failed
            // (-1). For example, progresses 100, -1 and 40 give 0; an empty list gives 1.
            for (int i = 0; i < mInfoList.size(); i++) {
                if (((FileInfo) mInfoList.get(i)).getProgress() != 100
                        && ((FileInfo) mInfoList.get(i)).getProgress() != -1) {
                    mState2 = 0;
                    break;
                }
            }
            mState = mState2;
        }
        switch (mState) {
            case -3:
                leftButton.setText(getResources().getString(R.string.fileshare_exit));
                leftButton.setBackgroundResource(R.drawable.fileshare_left_btn_bg);
                rightButton.setVisibility(View.GONE);
                break;
            case -2:
                leftButton.setText(getResources().getString(R.string.fileshare_exit));
                leftButton.setBackgroundResource(R.drawable.fileshare_left_btn_bg);
                rightButton.setText(getResources().getString(R.string.fileshare_reconnect));
                rightButton.setVisibility(View.VISIBLE);
                break;
            // -1 and 1 both show the finish label; only -2 shows the reconnect button.
            case -1:
            case 1:
                leftButton.setText(getResources().getString(R.string.fileshare_receive_finish));
                leftButton.setBackgroundResource(R.drawable.fileshare_left_btn_bg);
                rightButton.setVisibility(View.GONE);
                break;
            case 0:
                leftButton.setText(getResources().getString(R.string.fileshare_receive_stop));
                // Receiving uses the cancel-style background; every other state uses the
                // left-button background.
                leftButton.setBackgroundResource(R.drawable.fileshare_cancle_btn_bg);
                rightButton.setVisibility(View.GONE);
                break;
        }
        buttonState = mState;
    }

    // Counts the shown size from one value to the other in 20 steps over the given time.
    final synchronized void animateFreeData(long from, long to, int ms)
            throws InterruptedException {
        // The step is fractional. For example, going from 0 to 1000 gives 50 per step, so the
        // shown values are 50, 100 … 1000 and the last equals to. Each sleep is ms/20 in integer
        // division, so ms below 20 sleeps 0. The caller's thread is blocked throughout. Because
        // the method is synchronized, two calls on this activity run one after the other instead
        // of interleaving their steps.
        double mVal = ((double) (to - from)) / 20.0d;
        for (int i = 0; i < 20; i++) {
            Thread.sleep((long) (ms / 20));
            String mUsable = getResources().getString(R.string.fileshare_free_data);
            String mData = mUsable + FileHelper.formatSize(from + (i + 1) * mVal);
            AsyncRunner.post(new FreeDataUpdateTask(this, mData, mUsable));
        }
    }

    private void initViews() {
        hasFreeTextView = (TextView) findViewById(R.id.hasFree);
        leftButton = (Button) findViewById(R.id.leftButton);
        leftButton.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.rightButton);
        rightButton.setText(getResources().getString(R.string.fileshare_reconnect));
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(this);
        // The list, adapter and transferTask are set only when ReceiverSessionHolder has an
        // instance; the other handlers rely on them.
        ReceiverSessionHolder mHolder = ReceiverSessionHolder.getInstance();
        if (mHolder != null) {
            transferTask = mHolder.getTransferTask();
            fileListView = (ListView) findViewById(R.id.fileListView);
            fileAdapter = new ReceiverFileListAdapter(this, transferTask.getFileList());
            fileListView.setAdapter(fileAdapter);
            fileListView.setOnItemClickListener(this);
            leftButton.setText(getResources().getString(R.string.fileshare_receive_stop));
            leftButton.setBackgroundResource(R.drawable.fileshare_cancle_btn_bg);
            rightButton.setVisibility(View.GONE);
            // The counter starts at 0, and its text, with a formatted size of 0, is posted for
            // display.
            downloadedSize = 0;
            String mUsable = getResources().getString(R.string.fileshare_free_data);
            String mData = mUsable + FileHelper.formatSize(0L);
            AsyncRunner.post(new FreeDataInitTask(this, mData, mUsable));
        }
    }

    final void updateProgress() {
        // Adds up the sizes of files at progress 100 only. For example, 3 MB at 100 and 5 MB at 60
        // give 3 MB. On a change, a ProgressTask thread is started with the old and new totals and
        // downloadedSize is updated at once, so a repeated call with the same total starts
        // nothing.
        long mDownLoad = 0;
        for (int i = 0; i < fileAdapter.getItems().size(); i++) {
            if (((FileInfo) fileAdapter.getItems().get(i)).getProgress() == 100) {
                mDownLoad = mDownLoad
                        + ((FileInfo) fileAdapter.getItems().get(i)).getSize();
            }
        }
        if (downloadedSize != mDownLoad) {
            long mOld = downloadedSize;
            new ProgressTask(this, mOld, mDownLoad).start();
            downloadedSize = mDownLoad;
        }
    }

    private void registerEvents() {
        EventBus.register(EventType.EVENT_FILESHARE_RECEIVE_FILEINFO, this);
        EventBus.register(EventType.EVENT_FILESHARE_DOWNLOAD_CHANGED, this);
        EventBus.register(EventType.EVENT_FILESHARE_SENDER_STATE_CHANGED, this);
        EventBus.register(EventType.EVENT_FILESHARE_ERROR, this);
        EventBus.register(EventType.EVENT_FILESHARE_NOT_ENOUGH_SPACE, this);
    }

    private void unregisterEvents() {
        EventBus.unregister(EventType.EVENT_FILESHARE_RECEIVE_FILEINFO, this);
        EventBus.unregister(EventType.EVENT_FILESHARE_DOWNLOAD_CHANGED, this);
        EventBus.unregister(EventType.EVENT_FILESHARE_SENDER_STATE_CHANGED,
                this);
        EventBus.unregister(EventType.EVENT_FILESHARE_ERROR, this);
        EventBus.unregister(EventType.EVENT_FILESHARE_NOT_ENOUGH_SPACE, this);
    }

    private void handleSenderState() {
        // Only sender state 2 is acted on; any other state leaves the page unchanged.
        switch (FileShareState.senderState) {
            case 2:
                AsyncRunner.post(new SenderStateTask(this));
                break;
        }
    }

    final void reconnect() {
        // Stops the connection manager before resetting progress and restarting the transfer, then
        // redraws the list and recomputes the buttons.
        ReceiverConnectionManager.getInstance(this).stop();
        transferTask.resetProgress();
        transferTask.restart();
        fileAdapter.refresh();
        updateButtons();
    }

    final void confirmExit() {
        // While receiving (0), a dialog asks first and ConfirmExitListener handles confirmation.
        // In any other state the transfer is cancelled and the page closes without setting 0x33,
        // so ReceiverActivity only clears downloadStarted and stays open.
        if (buttonState == 0) {
            new DialogBuilder(this)
                    .setTitle(R.string.fileshare_reminder)
                    .setMessage(getResources().getString(R.string.fileshare_are_you_sure_stop_receive))
                    .setPositiveButton(R.string.common_confirm,
                            new ConfirmExitListener(this))
                    .setNegativeButton(R.string.common_cancel, null).create()
                    .show();
            return;
        }
        transferTask.cancel();
        FileShareState.downloadPageState = 0;
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftButton:
                // Exit states -3, -2, -1 and 1 post the closed event, set result 0x33, cancel the
                // transfer and finish, which also closes ReceiverActivity. They differ only in the
                // event code they log.
                switch (buttonState) {
                    case -3:
                    case -2:
                        EventLogger.logEvent(this, 2008913);
                        EventBus.post(EventType.EVENT_FILESHARE_RECEIVER_DOWNLOAD_ACTIVITY_CLOSED);
                        this.setResult(0x33);
                        transferTask.cancel();
                        FileShareState.downloadPageState = 0;
                        finish();
                        return;
                    case -1:
                    case 1:
                        EventLogger.logEvent(this, 2008912);
                        EventBus.post(EventType.EVENT_FILESHARE_RECEIVER_DOWNLOAD_ACTIVITY_CLOSED);
                        this.setResult(0x33);
                        transferTask.cancel();
                        FileShareState.downloadPageState = 0;
                        finish();
                        return;
                    // While receiving, stopping needs confirmation through ConfirmStopListener.
                    case 0:
                        new DialogBuilder(this)
                                .setTitle(R.string.fileshare_reminder)
                                .setMessage(getResources().getString(R.string.fileshare_are_you_sure_stop_receive))
                                .setPositiveButton(R.string.common_confirm,
                                        new ConfirmStopListener(this))
                                .setNegativeButton(R.string.common_cancel, null)
                                .create().show();
                        return;
                    default:
                        return;
                }
            // Every left-button case returns, so this is reached only from the right button. It
            // cancels and closes without a result code, so ReceiverActivity can open a fresh
            // download page on the next file-info event.
            case R.id.rightButton:
                EventLogger.logEvent(this, 2008914);
                transferTask.cancel();
                FileShareState.downloadPageState = 0;
                finish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fileshare_transfer_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        TextView titileTextView = (TextView) findViewById(R.id.titleTextView);
        // The title is the sender name from shared state, which ReceiverActivity reset to empty
        // when it started.
        titileTextView.setText(FileShareState.senderName);
        findViewById(R.id.layout_back).setOnClickListener(
                new BackClickListener(this));
        initViews();
        registerEvents();
        FileShareState.downloadPageState = downloadPageShown;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the bus listeners are dropped here; downloadPageState is reset by the exit paths
        // instead.
        unregisterEvents();
    }

    @Override
    public void onEvent(EventType type, Intent data) {
        if (type == EventType.EVENT_FILESHARE_RECEIVE_FILEINFO) {
            AsyncRunner.post(new FileInfoTask(this));
        } else if (type == EventType.EVENT_FILESHARE_DOWNLOAD_CHANGED) {
            // The isLast extra marks the final progress change; a missing intent or extra is
            // treated as ordinary progress.
            if (data != null && data.getBooleanExtra("isLast", false)) {
                AsyncRunner.post(new DownloadDoneTask(this));
            } else {
                AsyncRunner.post(new DownloadProgressTask(this));
            }
        } else if (type == EventType.EVENT_FILESHARE_SENDER_STATE_CHANGED) {
            handleSenderState();
        } else if (type == EventType.EVENT_FILESHARE_ERROR) {
            AsyncRunner.post(new ErrorTask(this));
        } else if (type == EventType.EVENT_FILESHARE_NOT_ENOUGH_SPACE) {
            AsyncRunner.post(new DownloadNoSpaceTask(this));
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        FileInfo mInfo = (FileInfo) fileAdapter.getItems().get(position);
        // Only fully received files (progress 100) open on tap; taps on other files do nothing.
        if (mInfo.getProgress() == 100) {
            FileHelper.openFile(this, mInfo);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of the back key (action 0 is ACTION_DOWN, repeat count 0) goes
        // to confirmExit; every other key event gets the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != 0
                || event.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, event);
        }
        confirmExit();
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
