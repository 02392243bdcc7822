package com.solrovia.android.moboplay.fileshare.util;

import com.solrovia.android.moboplay.fileshare.model.FileInfo;

/**
 * The file a receiving session is on, with the sender it comes from.
 */
public class FileReceiveRecord {

	private final FileInfo fileInfo;
	private final String senderName;

	public FileReceiveRecord(FileInfo fileInfo, String senderName) {
		this.fileInfo = fileInfo;
		this.senderName = senderName;
	}

	public FileInfo getFileInfo() {
		return fileInfo;
	}

	public String getSenderName() {
		return senderName;
	}
}
