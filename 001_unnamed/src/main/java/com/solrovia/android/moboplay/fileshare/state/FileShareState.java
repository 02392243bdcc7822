package com.solrovia.android.moboplay.fileshare.state;

import com.solrovia.android.moboplay.activity.customdialog.DialogBuilder;

/**
 * State shared by the file-share screens of both ends: this device's name, the sender as the
 * receiving end sees it, and the send and download pages that are open.
 */
public final class FileShareState {

	/** The hotspot a sender opens is named with this prefix and the sender's device name. */
	public static final String SSID_PREFIX = "moboplayWIFI_";

	/** The port the sender listens on for its receivers. */
	public static final int PORT = 39871;

	public static DialogBuilder dialogBuilder;

	/** This device's name, shown to the other end. */
	public static String phoneName = "";

	/** Set while files are chosen or sent. */
	public static boolean inSendProcess = false;

	/**
	 * The sender as the receiving end sees it: -1 none found yet, 0 connected, 1 choosing files,
	 * 2 stopped sending.
	 */
	public static int senderState = -1;

	public static String senderName = "";

	/** 1 while the receiving end's download page is open. */
	public static int downloadPageState = 0;

	/** -2 once a receive was refused for lack of space. */
	public static int receiveStatus = 0;

	private FileShareState() {
	}

	/**
	 * Forgets what a previous visit to the file share left behind.
	 */
	public static void initState() {
		inSendProcess = false;
		senderState = -1;
		senderName = "";
		downloadPageState = 0;
		receiveStatus = 0;
	}
}
