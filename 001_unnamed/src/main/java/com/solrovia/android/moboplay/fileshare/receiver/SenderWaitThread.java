package com.solrovia.android.moboplay.fileshare.receiver;

import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.solrovia.android.moboplay.fileshare.receiver.session.ReceiverConnectionManager;
import com.solrovia.android.moboplay.fileshare.state.FileShareState;

import java.util.List;

/**
 * Looks for a sender while the waiting screen is open: on a sender's Wi-Fi it connects to the
 * sender at the network's gateway; otherwise it joins the first "moboplayWIFI_" network the scan
 * finds. A sender set back to -1 by the user is let go.
 */
final class SenderWaitThread extends Thread {
	private final ReceiverActivity activity;
	private String joinedSsid;
	private String releasedSsid;

	SenderWaitThread(ReceiverActivity activity) {
		this.activity = activity;
	}

	private String currentSsid(WifiManager wifiManager) {
		WifiInfo info = wifiManager.getConnectionInfo();
		String ssid = info == null ? null : info.getSSID();
		if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	/**
	 * The gateway of the Wi-Fi, where the sender that opened it listens; null when unknown.
	 */
	private String gateway(WifiManager wifiManager) {
		DhcpInfo dhcp = wifiManager.getDhcpInfo();
		if (dhcp == null || dhcp.gateway == 0) {
			return null;
		}
		int ip = dhcp.gateway;
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

	private void joinSender(WifiManager wifiManager) {
		wifiManager.startScan();
		List<ScanResult> results = wifiManager.getScanResults();
		if (results == null) {
			return;
		}
		for (ScanResult result : results) {
			if (result.SSID != null && result.SSID.startsWith(FileShareState.SSID_PREFIX)
					&& !result.SSID.equals(joinedSsid) && !result.SSID.equals(releasedSsid)) {
				WifiConfiguration config = new WifiConfiguration();
				config.SSID = "\"" + result.SSID + "\"";
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				int id = wifiManager.addNetwork(config);
				if (id != -1) {
					wifiManager.enableNetwork(id, true);
					joinedSsid = result.SSID;
				}
				return;
			}
		}
	}

	@Override
	public void run() {
		while (activity.active) {
			ReceiverConnectionManager manager = activity.receiverManager;
			WifiManager wifiManager = activity.wifiManager;
			if (manager != null && wifiManager != null) {
				if (manager.isConnected()) {
					if (FileShareState.senderState == -1) {
						manager.disconnect();
						releasedSsid = currentSsid(wifiManager);
						joinedSsid = null;
					}
				} else {
					String ssid = currentSsid(wifiManager);
					if (ssid != null && ssid.startsWith(FileShareState.SSID_PREFIX) && !ssid.equals(releasedSsid)) {
						String host = gateway(wifiManager);
						if (host != null) {
							manager.connect(host, ssid);
						}
					} else {
						joinSender(wifiManager);
					}
				}
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
