package com.solrovia.android.moboplay.fileshare.sender;

import android.content.Context;

import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.fileshare.model.FileInfo;
import com.solrovia.android.moboplay.fileshare.sender.client.SenderClient;
import com.solrovia.android.moboplay.fileshare.sender.manager.SenderClientManager;
import com.solrovia.android.moboplay.util.thread.AsyncRunner;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Sends the chosen files to the screen's receiver, off the main thread: the file list first,
 * then each file, with its progress told to the send page. A file counts as sent (100) once
 * the receiver answers that it stored it.
 */
final class SendFilesTask implements Runnable {
	private final Context context;
	private final SenderClient client;
	private final ArrayList files;

	SendFilesTask(ChooseFileActivity activity, ArrayList files) {
		this.context = activity.getApplicationContext();
		this.client = activity.senderClient;
		this.files = files;
	}

	void execute() {
		if (client != null && files != null && !files.isEmpty()) {
			AsyncRunner.execute(this);
		}
	}

	/**
	 * Stopped here (2), by the receiver (3), or the connection was lost (-2).
	 */
	private boolean stopped() {
		return client.state == 2 || client.state == 3 || client.state == -2;
	}

	private static FileInfo copy(FileInfo info, int progress) {
		FileInfo copy = new FileInfo(info.getName(), info.getPath(), info.getSize(), info.getType());
		copy.setProgress(progress);
		return copy;
	}

	@Override
	public void run() {
		SenderClientManager manager = SenderClientManager.getInstance(context);
		synchronized (client.sendLock) {
			client.sending = true;
			try {
				client.sendFileList(files);
				byte[] buffer = new byte[32 * 1024];
				for (int i = 0; i < files.size() && !stopped(); i++) {
					FileInfo info = (FileInfo) files.get(i);
					client.beginFile(info.getPath(), info.getSize());
					boolean whole = true;
					InputStream in = null;
					try {
						in = new FileInputStream(info.getPath());
					} catch (IOException e) {
						whole = false;
					}
					if (in != null) {
						long sent = 0;
						int shown = 0;
						try {
							while (true) {
								int n;
								try {
									n = in.read(buffer);
								} catch (IOException e) {
									whole = false;
									break;
								}
								if (n < 0) {
									break;
								}
								if (stopped()) {
									whole = false;
									break;
								}
								client.sendData(buffer, n);
								sent += n;
								// 100 waits for the receiver's answer.
								int percent = info.getSize() > 0 ? (int) Math.min(99L, sent * 100L / info.getSize()) : 0;
								if (percent >= shown + 5) {
									shown = percent;
									manager.postProgress(client, copy(info, percent));
								}
							}
						} finally {
							in.close();
						}
					}
					client.endFile(whole);
					if (!whole) {
						manager.postProgress(client, copy(info, -1));
					}
				}
			} catch (IOException e) {
				client.state = -2;
				client.close();
				EventBus.post(EventType.EVENT_FILESHARE_SENDER_STATE_CHANGED);
			} finally {
				client.sending = false;
			}
		}
	}
}
