/*
 * Lets the user pick installed apps from a grid and send them either to a connected peer,
 * identified by the IP passed in the intent, or over Bluetooth. onCreate looks up the matching
 * client and state records by that IP and marks them with state 1 while this screen is open;
 * sending or destroying the screen puts them back to 0. The send type from the intent decides
 * whether the pager is built and which path the send button takes. Type 0 opens SendFileActivity
 * and starts SendFilesTask, and type 1 hands APK paths to BluetoothShare. Result codes 51 and 52
 * from SendFileActivity close this screen too.
 */
package com.solrovia.android.moboplay.fileshare.sender;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.fileshare.install.PackageInstaller;
import com.solrovia.android.moboplay.fileshare.model.FileInfo;
import com.solrovia.android.moboplay.fileshare.sender.adapter.SoftGridAdapter;
import com.solrovia.android.moboplay.fileshare.sender.client.SenderClient;
import com.solrovia.android.moboplay.fileshare.sender.client.SenderState;
import com.solrovia.android.moboplay.fileshare.sender.manager.SenderClientManager;
import com.solrovia.android.moboplay.fileshare.sender.manager.SenderStateManager;
import com.solrovia.android.moboplay.fileshare.sender.model.SoftItem;
import com.solrovia.android.moboplay.fileshare.sender.bluetooth.BluetoothShare;
import com.solrovia.android.moboplay.fileshare.state.FileShareState;
import com.solrovia.android.moboplay.fileshare.util.FileHelper;
import com.solrovia.android.moboplay.util.thread.AsyncRunner;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.solrovia.android.moboplay.viewpager.CustomPagerAdapter;
import com.solrovia.android.moboplay.viewpager.CustomViewPager;
import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseFileActivity extends NdAnalyticsActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, EventListener {
	private final String tag = "ChooseFileActivity";
	/**
	 * Request code used when starting SendFileActivity; onActivityResult does not check it and
	 * reacts only to the result code.
	 */
	private final int requestCode = 41;

	private Button backButton;
	private Button sendButton;

	private CustomViewPager viewPager;
	private CustomPagerAdapter pagerAdapter;
	private SoftGridAdapter softAdapter;

	/**
	 * Title string ids for the pager pages; setupViewPager fills it with a single entry for either
	 * send type.
	 */
	private int[] pageResIds;
	// 0 for soft
	private int startIndex = 0;

	/**
	 * Read from the "sendtype" extra: 0 sends to the peer, 1 shares over Bluetooth, and any other
	 * value leaves the pager and send button unset.
	 */
	private int sendType = -1;

	private String clientIp;
	SenderClient senderClient;
	private SenderState senderState;
	/**
	 * True from onCreate until onDestroy.
	 */
	boolean alive;
	/**
	 * Set to 0 once the pager is built; onItemClick ignores clicks while it is still -1.
	 */
	int pageType = -1;

	private void registerEvents() {
		EventBus.register(EventType.EVENT_FILESHARE_ERROR, this);
	}

	private void unregisterEvents() {
		EventBus.unregister(EventType.EVENT_FILESHARE_ERROR, this);
	}

	/**
	 * Creates the adapter for the pages of the view pager.
	 */
	private CustomPagerAdapter createPagerAdapter() {
		CustomPagerAdapter adapter = null;
		adapter = new SoftPagerAdapter(this, pageResIds);
		return adapter;
	}

	/**
	 * Builds a FileInfo for each selected grid item and passes the list both to SendFileActivity,
	 * as a serializable extra, and to SendFilesTask.
	 */
	private void sendFiles() {
		boolean selected = false;
		List fileInfoObjects;
		ArrayList files = new ArrayList();
		if (softAdapter != null) {
			fileInfoObjects = softAdapter.getItems();
			for (int i = 0; i < fileInfoObjects.size(); i++) {
				SoftItem item = (SoftItem) fileInfoObjects.get(i);
				if (item.isSelected()) {
					FileInfo info = FileHelper.createFileInfo(item.getPath(),
							item.getName(), "app");
					if (info != null) {
						files.add(info);
					}
					// Counts as a selection even when createFileInfo returned null, so the event
					// is logged although that item is left out of the list.
					selected = true;
				}
			}
		}

		if (selected) {
			EventLogger.logEvent(this, 2008904);
		}

		// Client and state go back to 0 before the transfer screen starts, undoing the 1 set in
		// onCreate.
		if (senderClient != null) {
			senderClient.state = 0;
		}
		if (senderState != null) {
			senderState.state = 0;
		}

		Intent intent = new Intent(this, SendFileActivity.class);
		intent.putExtra("sendFileInfoList", files);
		intent.putExtra("ClientIP", clientIp);
		// SendFileActivity reports back through result codes 51 and 52, which onActivityResult
		// handles.
		startActivityForResult(intent, requestCode);

		// mark we are in send file process
		FileShareState.inSendProcess = true;
		SendFilesTask task = new SendFilesTask(this, files);
		task.execute();
	}

	/**
	 * Collects the paths of selected APKs, records each package name with PackageInstaller, and
	 * shares the paths over Bluetooth; no peer state is touched on this path.
	 */
	private void sendApps() {
		boolean selected = false;
		List fileInfoObjects;
		ArrayList files = new ArrayList();
		if (softAdapter != null) {
			fileInfoObjects = softAdapter.getItems();
			FileInfo info;
			for (int i = 0; i < fileInfoObjects.size(); i++) {
				SoftItem item = (SoftItem) fileInfoObjects.get(i);
				if (item.isSelected()) {
					info = FileHelper.createFileInfo(item.getPath(),
							item.getName(), "app");
					if (info != null) {
						files.add(info.getPath());
						// Any failure while reading the archive, including a null PackageInfo for
						// an unreadable file, is caught so the remaining items are still recorded
						// and shared; the path itself was already added above.
						try {
							PackageManager manager = PandaSpace.appContext
									.getPackageManager();
							PackageInfo packageInfo = manager
									.getPackageArchiveInfo(info.getPath(),
											PackageManager.GET_ACTIVITIES);
							PackageInstaller.record(1,
									packageInfo.packageName, 2);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					selected = true;
				}
			}
		}

		if (selected) {
			EventLogger.logEvent(this, 2008921);
		}

		// With no usable paths the share call is skipped, though the event above may still have
		// been logged.
		if (files.size() != 0) {
			BluetoothShare.share(this, files);
		}
	}

	/**
	 * The back button doubles as the title, showing either the selected count or the default
	 * title.
	 */
	private void updateSelectionText() {
		int totalSelected = 0;
		if (softAdapter != null) {
			totalSelected += softAdapter.getSelectedCount();
		}
		if (totalSelected != 0) {
			backButton.setText(getResources().getString(
					R.string.fileshare_items_selected, totalSelected));
		} else {
			backButton.setText(getResources().getString(
					R.string.fileshare_choose_file));
		}
	}

	void setupViewPager() {
		// Any send type other than 0 or 1 returns here, so neither the pager nor the send button
		// listener is set up.
		switch (sendType) {

		case 0:
			pageResIds = new int[] { R.string.fileshare_soft };
			break;

		case 1:
			pageResIds = new int[] { R.string.fileshare_soft };
			break;

		default:
			return;
		}
		pagerAdapter = createPagerAdapter();
		if (pagerAdapter != null) {
			viewPager = CustomPagerAdapter.initFixedViewFlow(this, pageResIds,
					pagerAdapter, startIndex);
			// Item clicks are handled only from this point on.
			pageType = 0;
			viewPager.setOnPageChangeListener(new PageChangeListener(this));
		}
		sendButton = (Button) findViewById(R.id.sendButton);
		sendButton.setOnClickListener(this);
	}

	/**
	 * Inflates the app grid page. The adapter is created and starts loading only on the first
	 * call, so a page rebuilt later reuses the same items and selection.
	 */
	public View createSoftView() {
		View view = View.inflate(this, R.layout.fileshare_soft_layout, null);
		GridView gridView = (GridView) view.findViewById(R.id.softGridView);
		FrameLayout layout = (FrameLayout) view.findViewById(R.id.loading_layer);

		if (softAdapter == null) {
			softAdapter = new SoftGridAdapter(this, gridView, layout);
			softAdapter.loadData();
		}
		gridView.setAdapter(softAdapter);
		gridView.setOnItemClickListener(this);
		return view;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 51 and 52 come from SendFileActivity's exit and reconnect buttons; both are passed up to
		// this activity's caller before closing, and any other code leaves this screen open.
		if (resultCode == 51) {
			setResult(resultCode);
			finish();
		} else if (resultCode == 52) {
			setResult(resultCode);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendButton: {
			int totalSelected = 0;
			if (softAdapter != null) {
				totalSelected += softAdapter.getSelectedCount();
			}

			// Nothing is sent with an empty selection; only a toast is shown.
			if (totalSelected == 0) {
				ToastUtil.show(this, R.string.please_select_toast);
			} else {
				if (sendType == 0) {
					sendFiles();
				} else if (sendType == 1) {
					sendApps();
				}
				// Selection is cleared after dispatch so returning to this screen starts with
				// nothing selected.
				if (softAdapter != null) {
					softAdapter.clearSelection();
				}
				updateSelectionText();
			}
		}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fileshare_send_file_layout);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		FileShareState.inSendProcess = true;

		alive = true;

		clientIp = getIntent().getStringExtra("ClientIP");
		sendType = getIntent().getIntExtra("sendtype", -1);
		// Finds the client whose IP matches the extra; with an empty IP or no match, senderClient
		// stays null and every later state update on it is skipped.
		List clientList = SenderClientManager.getInstance(this).getClients();

		if (!TextUtils.isEmpty(clientIp)) {
			for (int i = 0; i < clientList.size(); i++) {
				if (clientIp.equals(((SenderClient) clientList.get(i)).getIp())) {
					senderClient = (SenderClient) clientList.get(i);
					break;
				}
			}
		}

		clientList = SenderStateManager.getInstance(this).getStates();
		if (!TextUtils.isEmpty(clientIp)) {
			for (int i = 0; i < clientList.size(); i++) {
				if (clientIp.equals(((SenderState) clientList.get(i)).getIp())) {
					senderState = (SenderState) clientList.get(i);
					break;
				}
			}
		}

		// State 1 is held while this screen is open and reset to 0 in sendFiles or onDestroy.
		if (senderClient != null) {
			senderClient.state = 1;
		}
		if (senderState != null) {
			senderState.state = 1;
		}

		registerEvents();

		// Runs after setContentView because findViewById needs the layout; backButton must be set
		// before any item click calls updateSelectionText.
		TitleBar.init(this, R.string.fileshare_choose_file);
		backButton = (Button) findViewById(R.id.common_back);
		setupViewPager();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		alive = false;

		unregisterEvents();
		if (senderClient != null) {
			senderClient.state = 0;
		}
		if (senderState != null) {
			senderState.state = 0;
		}
		// Pager views are released and dropped when the screen goes away.
		if (pagerAdapter != null) {
			pagerAdapter.release();
			pagerAdapter = null;
		}
		if (viewPager != null) {
			viewPager.removeAllViewsInLayout();
			viewPager = null;
		}
	}

	@Override
	public void onEvent(EventType type, Intent data) {
		if (type == EventType.EVENT_FILESHARE_ERROR) {
			// Closes right away and again through FinishRunnable posted via AsyncRunner.
			this.finish();
			AsyncRunner.post(new FinishRunnable(this));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (pageType) {
		case 0: {
			if (softAdapter != null) {
				// Toggles the clicked app and redraws the grid so its mark changes, then refreshes
				// the count shown in the title.
				softAdapter.toggleSelection(position);
				softAdapter.notifyDataSetChanged();
			}
			updateSelectionText();
		}
			break;
		}
	}

}
