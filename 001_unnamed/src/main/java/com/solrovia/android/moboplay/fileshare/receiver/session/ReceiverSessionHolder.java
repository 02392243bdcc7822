package com.solrovia.android.moboplay.fileshare.receiver.session;

import com.solrovia.android.moboplay.fileshare.receiver.transfer.ReceiveTransferTask;

/**
 * The receiving session that is open, with its transfer; null before a sender sent a file list.
 */
public final class ReceiverSessionHolder {

	private static ReceiverSessionHolder instance;

	private final ReceiveTransferTask transferTask;

	private ReceiverSessionHolder(ReceiveTransferTask transferTask) {
		this.transferTask = transferTask;
	}

	public static synchronized ReceiverSessionHolder getInstance() {
		return instance;
	}

	/**
	 * The open session, begun with a new transfer when there is none.
	 */
	static synchronized ReceiverSessionHolder obtain(ReceiverConnectionManager manager, String senderName) {
		if (instance == null) {
			instance = new ReceiverSessionHolder(new ReceiveTransferTask(manager, senderName));
		}
		return instance;
	}

	public static synchronized void clear() {
		instance = null;
	}

	public ReceiveTransferTask getTransferTask() {
		return transferTask;
	}
}
