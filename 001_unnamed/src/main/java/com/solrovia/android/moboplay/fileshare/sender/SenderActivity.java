package com.solrovia.android.moboplay.fileshare.sender;

import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.fileshare.sender.client.SenderClient;
import com.solrovia.android.moboplay.fileshare.sender.manager.SenderClientManager;
import com.solrovia.android.moboplay.fileshare.state.FileShareState;
import com.solrovia.android.moboplay.util.ui.ToastUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The sending end: opens the hotspot "moboplayWIFI_" plus this device's name, waits for the
 * receivers that join it and lists them; a receiver picked opens the chooser for it (sendtype 0),
 * the Bluetooth button opens the chooser for sharing apps over Bluetooth (sendtype 1).
 */
public class SenderActivity extends NdAnalyticsActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, EventListener {

	private final int chooseRequestCode = 31;

	private WifiManager wifiManager;
	private boolean wifiWasEnabled;
	private TextView hotspotView;
	private ArrayAdapter<String> receiverAdapter;
	private final List<String> receiverNames = new ArrayList<String>();
	private final List<String> receiverIps = new ArrayList<String>();

	/**
	 * The hotspot is a hidden call of WifiManager; false where the device does not let it open.
	 */
	private boolean setHotspotEnabled(WifiConfiguration config, boolean enabled) {
		try {
			Method method = WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class,
					boolean.class);
			return (Boolean) method.invoke(wifiManager, config, enabled);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void openHotspot() {
		wifiWasEnabled = wifiManager.isWifiEnabled();
		if (wifiWasEnabled) {
			wifiManager.setWifiEnabled(false);
		}
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = FileShareState.SSID_PREFIX + FileShareState.phoneName;
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		setHotspotEnabled(config, true);
		hotspotView.setText(getString(R.string.fileshare_hotspot_name, config.SSID));
	}

	private void closeHotspot() {
		setHotspotEnabled(null, false);
		if (wifiWasEnabled) {
			wifiManager.setWifiEnabled(true);
		}
	}

	private void startSender() {
		if (!SenderClientManager.getInstance(this).start()) {
			ToastUtil.show(this, R.string.fileshare_error);
		}
	}

	final void refreshReceivers() {
		receiverNames.clear();
		receiverIps.clear();
		List clients = SenderClientManager.getInstance(this).getClients();
		for (int i = 0; i < clients.size(); i++) {
			SenderClient client = (SenderClient) clients.get(i);
			receiverNames.add(client.getName());
			receiverIps.add(client.getIp());
		}
		receiverAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fileshare_sender_layout);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		TitleBar.init(this, R.string.fileshare_send);
		FileShareState.inSendProcess = true;

		hotspotView = (TextView) findViewById(R.id.hotspotTextView);
		ListView receiverList = (ListView) findViewById(R.id.receiverListView);
		receiverAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, receiverNames);
		receiverList.setAdapter(receiverAdapter);
		receiverList.setEmptyView(findViewById(R.id.receiverEmptyView));
		receiverList.setOnItemClickListener(this);
		findViewById(R.id.bluetoothButton).setOnClickListener(this);

		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		openHotspot();
		EventBus.register(EventType.EVENT_FILESHARE_SENDER_STATE_CHANGED, this);
		EventBus.register(EventType.EVENT_FILESHARE_ERROR, this);
		startSender();
		refreshReceivers();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.unregister(EventType.EVENT_FILESHARE_SENDER_STATE_CHANGED, this);
		EventBus.unregister(EventType.EVENT_FILESHARE_ERROR, this);
		SenderClientManager.release();
		closeHotspot();
		FileShareState.inSendProcess = false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bluetoothButton) {
			Intent intent = new Intent(this, ChooseFileActivity.class);
			intent.putExtra("sendtype", 1);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ChooseFileActivity.class);
		intent.putExtra("ClientIP", receiverIps.get(position));
		intent.putExtra("sendtype", 0);
		startActivityForResult(intent, chooseRequestCode);
	}

	/**
	 * 51 (exit or finish on the send page) closes this screen as well; 52 (reconnect) starts
	 * listening anew, so the receivers can join again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 51) {
			setResult(resultCode);
			finish();
		} else if (resultCode == 52) {
			SenderClientManager.release();
			startSender();
			refreshReceivers();
		}
	}

	@Override
	public void onEvent(EventType type, Intent data) {
		if (type == EventType.EVENT_FILESHARE_SENDER_STATE_CHANGED) {
			refreshReceivers();
		} else if (type == EventType.EVENT_FILESHARE_ERROR) {
			ToastUtil.show(this, R.string.fileshare_error);
			finish();
		}
	}
}
