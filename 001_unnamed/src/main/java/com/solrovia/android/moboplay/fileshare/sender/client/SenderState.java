package com.solrovia.android.moboplay.fileshare.sender.client;

/**
 * What the sending end tells one receiver about itself: 0 connected, 1 choosing files, 2
 * stopped sending. The receiver is known by its IP address.
 */
public class SenderState {

	public int state;

	private final String ip;

	public SenderState(String ip) {
		this.ip = ip;
	}

	public String getIp() {
		return ip;
	}
}
