/*
 * Drives the receiving side of file sharing while it waits for a sender. onCreate resets the
 * static FileShareState fields, registers for bus events, sets a connection manager callback and a
 * Wi-Fi broadcast receiver, and starts a wait thread. Sender state events choose the hint text.
 * The first file-info event opens ReceiverDownloadActivity for a result. This screen also finishes
 * when that page returns result 0x33 or posts its closed event. onDestroy disconnects and releases
 * the session, stops the thread, drops events and saved hotspot networks, and unregisters the
 * receiver.
 */
package com.solrovia.android.moboplay.fileshare.receiver;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.fileshare.state.FileShareState;
import com.solrovia.android.moboplay.fileshare.listener.ShareStateListener;
import com.solrovia.android.moboplay.fileshare.util.FileReceiveRecord;
import com.solrovia.android.moboplay.fileshare.receiver.session.ReceiverConnectionManager;
import com.solrovia.android.moboplay.fileshare.receiver.session.ReceiverSessionHolder;
import com.solrovia.android.moboplay.util.thread.AsyncRunner;
import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReceiverActivity extends NdAnalyticsActivity implements
        View.OnClickListener, EventListener, ShareStateListener {
    /**
     * Set when the download page is launched and cleared when it returns, so repeated file-info
     * events open only one download page.
     */
    boolean downloadStarted = false;

    WifiManager wifiManager;
    ReceiverConnectionManager receiverManager;

    View hostView;
    TextView senderStateTextView;

    Thread senderWaitThread = null;

    String ssid;
    FileReceiveRecord currentFileRecord = null;
    boolean active = true;
    int unusedCounter = 0;

    private TextView userNameTextView;

    boolean paused = false;

    /**
     * Request code for the download page; onActivityResult matches it to clear downloadStarted.
     */
    private final int requestDownload = 21;

    /**
     * Gets the current record's file info each time the state text is tapped in sender state 0.
     */
    List receivedFiles = new ArrayList();
    private final BroadcastReceiver wifiStateReceiver = new WifiStateReceiver(this);

    /**
     * The view is not touched here; both string resource ids go to a task posted through
     * AsyncRunner.
     */
    private void showStateText(int stringCode, int hintCode) {
        AsyncRunner.post(new ShowStateTextTask(this, stringCode, hintCode));
    }

    /**
     * Sets sender state to -1, which updateStateText maps to the waiting-for-sender hint, so a new
     * session doesn't show values an earlier one left in the static fields.
     */
    final void resetSharedState() {
        FileShareState.senderState = -1;
        FileShareState.senderName = "";
        FileShareState.downloadPageState = 0;
    }

    private void registerEvents() {
        EventBus.register(EventType.EVENT_FILESHARE_RECEIVE_FILEINFO, this);
        EventBus.register(EventType.EVENT_FILESHARE_SENDER_STATE_CHANGED, this);
        EventBus.register(EventType.EVENT_FILESHARE_NOT_ENOUGH_SPACE, this);
        EventBus.register(
                EventType.EVENT_FILESHARE_RECEIVER_DOWNLOAD_ACTIVITY_CLOSED,
                this);
    }

    private void unregisterEvents() {
        EventBus.unregister(EventType.EVENT_FILESHARE_RECEIVE_FILEINFO);
        EventBus.unregister(EventType.EVENT_FILESHARE_DOWNLOAD_CHANGED);
        EventBus.unregister(EventType.EVENT_FILESHARE_SENDER_STATE_CHANGED);
        EventBus.unregister(EventType.EVENT_FILESHARE_NOT_ENOUGH_SPACE);
        EventBus.unregister(EventType.EVENT_FILESHARE_RECEIVER_DOWNLOAD_ACTIVITY_CLOSED);
    }

    // Removes the saved networks that belong to file sharing hotspots.
    final void removeWifiConfigs() {
        List mList;
        // Skips a null manager, a null list or an empty list; contains is used rather than
        // startsWith because WifiConfiguration.SSID is normally wrapped in double quotes.
        if (wifiManager != null && (mList = wifiManager.getConfiguredNetworks()) != null
                && mList.size() > 0) {
            Iterator mIt = mList.iterator();
            while (mIt.hasNext()) {
                WifiConfiguration mCfg = (WifiConfiguration) mIt.next();
                if (mCfg.SSID.contains("moboplayWIFI_")) {
                    wifiManager.removeNetwork(mCfg.networkId);
                }
            }
        }
    }

    private void updateStateText() {
        // -1 asks the user to open sharing on the sender, 0 prompts to refresh or choose a sender,
        // and 1 waits for the sender to pick files; any other value, such as 2, leaves the text
        // unchanged.
        switch (FileShareState.senderState) {
            case -1:
                showStateText(R.string.fileshare_please_open_free_share,
                        R.string.fileshare_waiting_sender);
                break;
            case 0:
                showStateText(R.string.fileshare_refresh_sender,
                        R.string.fileshare_choose_sender);
                break;
            case 1:
                showStateText(R.string.fileshare_sender_choose_file,
                        R.string.fileshare_waiting_sender_send);
                break;
        }
    }

    @Override
    public void onStateChanged() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ReceiverDownloadActivity sets 0x33 on its exit buttons; the code is passed on to this
        // activity's caller and this screen closes too.
        if(resultCode == 0x33){
            setResult(resultCode);
            finish();
        }
        switch (requestCode) {
            case requestDownload:
                // Runs whatever the result code, so a later file-info event can open the download
                // page again.
                downloadStarted = false;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.senderStateTextView:
                // Only sender state 0 is handled: the record's file info is kept, the tap is
                // logged, hotspot networks are removed and the state goes back to waiting (-1).
                if (FileShareState.senderState == 0) {
                    if (currentFileRecord != null) {
                        receivedFiles.add(currentFileRecord.getFileInfo());
                    }
                    EventLogger.logEvent(this, 2008903);
                    removeWifiConfigs();
                    FileShareState.senderState = -1;
                    return;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fileshare_receiver_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        TitleBar.init(this, R.string.fileshare_waiting_sender);
        // The reset comes before registering, so no event handled here reads a sender state left
        // from a previous session.
        resetSharedState();
        registerEvents();
        downloadStarted = false;
        hostView = findViewById(R.id.host);
        senderStateTextView = (TextView) findViewById(R.id.senderStateTextView);
        senderStateTextView.setOnClickListener(this);
        userNameTextView = (TextView) findViewById(R.id.userNameTextView);
        userNameTextView.setText(FileShareState.phoneName);
        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        // The manager is a shared instance; onDestroy disconnects it and then releases it.
        receiverManager = ReceiverConnectionManager.getInstance(this);
        receiverManager.setCallback(new SessionCallback(this));
        IntentFilter mIntentFilter = new IntentFilter();
        // This is WifiManager.NETWORK_STATE_CHANGED_ACTION; the matching unregisterReceiver call
        // is in onDestroy.
        mIntentFilter.addAction("android.net.wifi.STATE_CHANGE");
        registerReceiver(wifiStateReceiver, mIntentFilter);
        active = true;
        senderWaitThread = new SenderWaitThread(this);
        senderWaitThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverManager != null) {
            receiverManager.disconnect();
        }
        ReceiverConnectionManager.release();
        ReceiverSessionHolder.clear();
        active = false;
        if (senderWaitThread != null) {
            // Interrupting wakes the wait thread from a sleep or wait; active is already false at
            // this point.
            senderWaitThread.interrupt();
        }
        unregisterEvents();
        removeWifiConfigs();
        FileShareState.senderState = -1;
        unregisterReceiver(wifiStateReceiver);
    }

    @Override
    public void onEvent(EventType type, Intent data) {
        if (type == EventType.EVENT_FILESHARE_RECEIVER_DOWNLOAD_ACTIVITY_CLOSED) {
            finish();
        } else if (type == EventType.EVENT_FILESHARE_RECEIVE_FILEINFO) {
            // Only the first file-info event opens the download page; that page registers for the
            // same event and handles the rest.
            if (!downloadStarted) {
                startActivityForResult(new Intent(this,
                        ReceiverDownloadActivity.class), requestDownload);
                downloadStarted = true;
            }
        } else if (type == EventType.EVENT_FILESHARE_SENDER_STATE_CHANGED) {
            updateStateText();
        } else if (type == EventType.EVENT_FILESHARE_NOT_ENOUGH_SPACE
                && !downloadStarted) {
            FileShareState.receiveStatus = -2;
            ReceiverConnectionManager.getInstance(this).stop();
            AsyncRunner.post(new ExitOnNoSpaceTask(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }
}
