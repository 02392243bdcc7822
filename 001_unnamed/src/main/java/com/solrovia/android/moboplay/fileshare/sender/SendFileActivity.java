/*
 * Shows the progress of files being sent to one peer and drives the stop, finish, continue and
 * reconnect buttons. The file list arrives as a serializable intent extra, and the peer's client
 * and state records are looked up by the ClientIP extra. Progress events from EventBus update
 * matching entries by path, and each completed file adds its size to a sent total that is animated
 * on a separate thread. updateButtons derives the screen state from sendState and per-file
 * progress. The left and right clicks, the back key and the result codes 51 and 52 all branch on
 * that state.
 */
package com.solrovia.android.moboplay.fileshare.sender;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.solrovia.android.moboplay.fileshare.sender.adapter.FileInfoListAdapter;
import com.solrovia.android.moboplay.fileshare.sender.client.SenderClient;
import com.solrovia.android.moboplay.fileshare.sender.client.SenderState;
import com.solrovia.android.moboplay.fileshare.sender.manager.SenderClientManager;
import com.solrovia.android.moboplay.fileshare.sender.manager.SenderStateManager;
import com.solrovia.android.moboplay.fileshare.util.FileHelper;
import com.solrovia.android.moboplay.util.thread.AsyncRunner;
import com.elraria.nmarket.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.solrovia.android.moboplay.common.BackClickListener;

public class SendFileActivity extends NdAnalyticsActivity implements
		View.OnClickListener, EventListener {
	Button rightButton;
	Button leftButton;
	TextView freeSpaceView;
	SenderClient senderClient;
	private SenderState senderState;

	/**
	 * Screen states kept in sendState; updateButtons recomputes it from file progress unless it is
	 * already error or stopped.
	 */
	final int stateRunning = 0;
	final int stateDone = 1;
	final int stateFinished = -1;
	final int stateError = -2;
	final int stateStopped = -3;

	int sendState;
	/**
	 * -1 until initViews sets it to 0; afterwards holds the byte total of files at 100 percent,
	 * used as the start of the next animation.
	 */
	private long totalSentBytes = -1;
	private String clientIp;

	ListView fileListView;
	/**
	 * Holds the FileInfo entries from the intent, shared with fileAdapter; progress is written
	 * into these same objects.
	 */
	ArrayList fileInfoList;
	FileInfoListAdapter fileAdapter;

	private void initViews() {
		freeSpaceView = (TextView) findViewById(R.id.hasFree);

		leftButton = (Button) findViewById(R.id.leftButton);
		leftButton.setText(getResources().getString(
				R.string.fileshare_send_stop));
		leftButton.setBackgroundResource(R.drawable.fileshare_cancle_btn_bg);
		leftButton.setOnClickListener(this);

		rightButton = (Button) findViewById(R.id.rightButton);
		rightButton.setText(getResources().getString(
				R.string.fileshare_send_continue));
		rightButton.setVisibility(View.GONE);
		rightButton.setOnClickListener(this);

		fileListView = (ListView) findViewById(R.id.fileListView);

		// get data from intent
		Intent intent = getIntent();
		if (intent != null) {
			clientIp = intent.getStringExtra("ClientIP");
			List clientList = SenderClientManager.getInstance(this).getClients();

			// When no client matches, the title stays empty and the layout's own title text is
			// left in place.
			String title = "";
			if (!TextUtils.isEmpty(clientIp)) {
				for (int i = 0; i < clientList.size(); i++) {
					if (clientIp.equals(((SenderClient) clientList.get(i))
							.getIp())) {
						senderClient = (SenderClient) clientList.get(i);
						title = senderClient.getName();
						break;
					}
				}

				clientList = SenderStateManager.getInstance(this).getStates();
				if (!TextUtils.isEmpty(clientIp)) {
					for (int i = 0; i < clientList.size(); i++) {
						if (clientIp.equals(((SenderState) clientList.get(i))
								.getIp())) {
							senderState = (SenderState) clientList.get(i);
							break;
						}
					}
				}
			}

			if (!TextUtils.isEmpty(title)) {
				TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
				titleTextView.setText(title);
			}

			// updateButtons, called next, walks this list, so the sendFileInfoList extra is
			// required.
			fileInfoList = (ArrayList) intent
					.getSerializableExtra("sendFileInfoList");
			fileAdapter = new FileInfoListAdapter(this, fileInfoList);
			fileListView.setAdapter(fileAdapter);
			updateButtons();

			// Starts the total at zero and shows a formatted zero through FreeSpaceInitRunnable.
			totalSentBytes = 0;
			String numString = getResources().getString(
					R.string.fileshare_free_data);
			String s = numString + FileHelper.formatSize(0L);
			AsyncRunner.post(new FreeSpaceInitRunnable(this, s, numString));
		}
	}

	/**
	 * Animates the sent data text from start to end in 20 steps spread over
	 * the given time in milliseconds.
	 */
	final synchronized void animateFreeSpace(long start, long end, int value)
			throws InterruptedException {
		// Example: start 0, end 2000 and value 1000 give a step of 100, a 50 ms sleep each time,
		// and displayed sizes 100, 200, up to 2000. A value below 20 means no sleeps, as value /
		// 20 is integer division. Being synchronized, two animations started close together run
		// one after the other instead of interleaving.
		double step = (end - start) / 20.0;
		for (int i = 0; i < 20; ++i) {
			Thread.sleep(value / 20);

			String numString = getResources().getString(
					R.string.fileshare_free_data);
			String s = numString + FileHelper.formatSize(start + (i + 1) * step);

			AsyncRunner.post(new FreeSpaceUpdateRunnable(this, s, numString));
		}
	}

	final void updateButtons() {
		int state;
		// Error and stopped are sticky: once set they are kept regardless of file progress.
		if (sendState == stateError) {
			state = stateError;
		} else if (sendState == stateStopped) {
			state = stateStopped;
		} else {
			state = stateDone;
			// Scans files in order and stops at the first that is not at 100, so that file alone
			// decides. For example, progress 100, 50, -1 gives running, while 100, -1, 50 gives
			// finished; all at 100, or an empty list, gives done.
			for (int i = 0; i < fileInfoList.size(); i++) {
				if (((FileInfo) fileInfoList.get(i)).getProgress() == -1) {
					state = stateFinished;
					break;
				} else if (((FileInfo) fileInfoList.get(i)).getProgress() != 100) {
					state = stateRunning;
					break;
				}
			}
		}

		switch (state) {
		case stateRunning:
			leftButton.setText(getResources().getString(
					R.string.fileshare_send_stop));
			leftButton.setBackgroundResource(R.drawable.fileshare_cancle_btn_bg);

			rightButton.setVisibility(View.GONE);
			break;
		case stateDone:
			leftButton.setText(getResources().getString(
					R.string.fileshare_send_finish));
			leftButton.setBackgroundResource(R.drawable.fileshare_left_btn_bg);

			rightButton.setText(getResources().getString(
					R.string.fileshare_send_continue));
			rightButton.setVisibility(View.VISIBLE);
			break;
		case stateError:
			leftButton.setText(getResources().getString(
					R.string.fileshare_exit));
			leftButton.setBackgroundResource(R.drawable.fileshare_left_btn_bg);

			rightButton.setText(getResources().getString(
					R.string.fileshare_reconnect));
			rightButton.setVisibility(View.VISIBLE);
			break;
		case stateStopped:
			leftButton.setText(getResources().getString(
					R.string.fileshare_exit));
			leftButton.setBackgroundResource(R.drawable.fileshare_left_btn_bg);

			rightButton.setVisibility(View.GONE);
			break;
		case stateFinished:
			leftButton.setText(getResources().getString(
					R.string.fileshare_send_finish));
			leftButton.setBackgroundResource(R.drawable.fileshare_left_btn_bg);

			rightButton.setText(getResources().getString(
					R.string.fileshare_send_restart));
			rightButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// Stores the derived state so the click handlers branch on what the buttons currently
		// show.
		sendState = state;
	}

	private void registerEvents() {
		EventBus.register(EventType.EVENT_FILESHARE_SENDED_CHANGED,
				this);
		EventBus.register(EventType.EVENT_FILESHARE_ERROR, this);
		EventBus
				.register(EventType.EVENT_FILESHARE_SENDER_STATE_CHANGED,
						this);
	}

	private void unregisterEvents() {
		EventBus.unregister(EventType.EVENT_FILESHARE_SENDED_CHANGED,
				this);
		EventBus.unregister(EventType.EVENT_FILESHARE_ERROR, this);
		EventBus.unregister(
				EventType.EVENT_FILESHARE_SENDER_STATE_CHANGED, this);
	}

	private void updateSentBytes() {
		// Recounts from scratch instead of adding only the new file, so the total matches the list
		// even if a file reports 100 twice.
		long receivedBytes = 0;
		for (int i = 0; i < fileInfoList.size(); i++) {
			if (((FileInfo) fileInfoList.get(i)).getProgress() == 100) {
				receivedBytes += ((FileInfo) fileInfoList.get(i)).getSize();
			}
		}
		// Animates from the previous total to the new one on a new thread so the sleeps do not
		// block the caller; totalSentBytes is updated right away, before the animation ends.
		new AnimateFreeSpaceThread(this, this.totalSentBytes, receivedBytes)
				.start();
		this.totalSentBytes = receivedBytes;
	}

	/**
	 * Sets client and state to 2, which makes onEvent drop further progress for this peer. It
	 * stops the peer through SenderStopThread when a client exists, stops every list entry, and
	 * shows the finished buttons.
	 */
	final void finishSending() {
		if (senderClient != null) {
			senderClient.state = 2;
		}
		if (senderState != null) {
			senderState.state = 2;
		}
		if (senderClient != null) {
			(new SenderStopThread(this)).start();
		}

		fileAdapter.stopAll();
		sendState = stateFinished;
		updateButtons();
	}

	private void onLeftClick() {
		// Stopped, error, finished and done all close with result 51 and announce the close; only
		// a running send asks for confirmation first.
		switch (sendState) {
		case stateStopped:
		case stateError:
			EventLogger.logEvent(this, 2008909);
			EventBus.post(EventType.EVENT_FILESHARE_SEND_FILE_ACTIVITY_CLOSED);
			setResult(51);
			finish();
			break;

		case stateFinished:
		case stateDone:
			EventLogger.logEvent(this, 2008907);
			EventBus.post(EventType.EVENT_FILESHARE_SEND_FILE_ACTIVITY_CLOSED);
			setResult(51);
			finish();
			break;

		case stateRunning: {
			Context context = SendFileActivity.this;
			DialogInterface.OnClickListener confirmListener = new StopClickListener(
					this);
			int titleResId = R.string.fileshare_reminder;
			String message = getResources().getString(
					R.string.fileshare_are_you_sure_stop_send);
			// No listener is passed for the cancel button.
			DialogInterface.OnClickListener positiveClick2 = null;
			int confirmResId = R.string.common_confirm;
			int cancelResId = R.string.common_cancel;
			DialogBuilder builder = new DialogBuilder(context);
			builder.setTitle(titleResId).setMessage(message)
					.setPositiveButton(confirmResId, confirmListener)
					.setNegativeButton(cancelResId, positiveClick2).create()
					.show();
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Error returns 52 so ChooseFileActivity closes too, while finished and done close without a
	 * result, leaving ChooseFileActivity open. Running and stopped do nothing here, since the
	 * right button is hidden in those states.
	 */
	private void onRightClick() {
		switch (sendState) {
		case stateError:
			EventLogger.logEvent(this, 2008910);
			setResult(52);
			finish();
			break;

		case stateFinished:
			EventLogger.logEvent(this, 2008925);
			finish();
			break;

		case stateDone:
			EventLogger.logEvent(this, 2008908);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Back key path: like the left button while running, except the confirm listener is
	 * BackStopClickListener; in any other state it closes without setting a result.
	 */
	final void onExitRequested() {
		switch (sendState) {
		case stateRunning: {
			Context context = SendFileActivity.this;
			DialogInterface.OnClickListener positiveClick = new BackStopClickListener(
					this);
			int titleResId = R.string.fileshare_reminder;
			String message = getResources().getString(
					R.string.fileshare_are_you_sure_stop_send);
			DialogInterface.OnClickListener positiveClick2 = null;
			int confirmResId = R.string.common_confirm;
			int cancelResId = R.string.common_cancel;
			DialogBuilder builder = new DialogBuilder(context);
			builder.setTitle(titleResId).setMessage(message)
					.setPositiveButton(confirmResId, positiveClick)
					.setNegativeButton(cancelResId, positiveClick2).create()
					.show();
		}
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			onLeftClick();
			break;
		case R.id.rightButton:
			onRightClick();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fileshare_transfer_layout);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		findViewById(R.id.layout_back).setOnClickListener(
				new BackClickListener(this));

		// initViews runs before registerEvents so fileInfoList exists before any progress event
		// reads it.
		initViews();
		registerEvents();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterEvents();
	}

	@Override
	public void onEvent(EventType type, Intent data) {
		if (type == EventType.EVENT_FILESHARE_SENDED_CHANGED) {
			String tmpIp = data.getStringExtra("ClientIP");
			// Progress is dropped when it comes from another IP, when the client is in state 2, 3
			// or -2, or once the screen shows an error.
			if (TextUtils.isEmpty(tmpIp) || !tmpIp.equals(clientIp)
					|| (senderClient != null && (senderClient.state == 2
							|| senderClient.state == 3
							|| senderClient.state == -2))
					|| sendState == stateError) {
				return;
			}

			Serializable obj = data.getSerializableExtra("fileinfo");
			if (obj instanceof FileInfo) {
				FileInfo fileInfo = (FileInfo) obj;
				// There is no break, so every entry with the same path gets the progress, and each
				// match posts its own refresh.
				for (int i = 0; i < fileInfoList.size(); i++) {
					if (!TextUtils.isEmpty(fileInfo.getPath())
							&& fileInfo.getPath().equals(
									((FileInfo) fileInfoList.get(i)).getPath())) {
						((FileInfo) fileInfoList.get(i)).setProgress(fileInfo.getProgress());
						if (fileInfo.getProgress() == 100) {
							updateSentBytes();
						}
						AsyncRunner.post(new FileListRefreshRunnable(this));
					}
				}
			}
		} else if (type == EventType.EVENT_FILESHARE_ERROR) {
			// View changes for errors and sender state go through AsyncRunner runnables rather
			// than touching views here.
			AsyncRunner.post(new ErrorRunnable(this));
		} else if (type == EventType.EVENT_FILESHARE_SENDER_STATE_CHANGED) {
			if (senderClient != null) {
				// Only states 3 and -2 change the screen; other client states are ignored, and so
				// is everything when no client matched.
				if (senderClient.state == 3) {
					AsyncRunner.post(new StoppedRunnable(this));
				} else if (senderClient.state == -2) {
					AsyncRunner.post(new SenderErrorRunnable(this));
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the first down event of a back press is handled here; repeats and all other keys go
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			onExitRequested();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
