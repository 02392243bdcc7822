package com.solrovia.android.moboplay.fileshare.receiver.transfer;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.fileshare.model.FileInfo;
import com.solrovia.android.moboplay.fileshare.receiver.model.ReceivedItem;
import com.solrovia.android.moboplay.fileshare.receiver.session.ReceiverConnectionManager;
import com.solrovia.android.moboplay.fileshare.receiver.store.ReceivedFileStore;
import com.solrovia.android.moboplay.fileshare.util.FileHelper;
import com.solrovia.android.moboplay.fileshare.util.FileReceiveRecord;
import com.solrovia.android.moboplay.util.thread.AsyncRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The files of one receiving session: each list the sender sends is added (the screen's list
 * changes on the main thread only), and each file is written to the receive folder with its
 * progress told to the download page. A file stored whole is answered to the sender and kept in
 * the received history.
 */
public class ReceiveTransferTask {

	private final ReceiverConnectionManager manager;
	private final String senderName;
	private final List<FileInfo> fileList = new ArrayList<FileInfo>();
	/** The files of the session by the sender's path, read on the connection's thread. */
	private final Map<String, FileInfo> bySenderPath = new HashMap<String, FileInfo>();
	private String batchTime = "";
	private FileInfo current;
	private String currentSenderPath;
	private OutputStream output;
	private long written;
	private int shown;
	private volatile boolean cancelled;

	public ReceiveTransferTask(ReceiverConnectionManager manager, String senderName) {
		this.manager = manager;
		this.senderName = senderName;
	}

	public List getFileList() {
		return fileList;
	}

	public String getSenderName() {
		return senderName;
	}

	/**
	 * Takes a list the sender announced: false, and nothing is taken, when its files do not fit in
	 * the free space.
	 */
	public boolean addFiles(List<FileInfo> files, List<String> senderPaths) {
		long total = 0;
		for (FileInfo info : files) {
			total += info.getSize();
		}
		if (total > FileHelper.getFreeSpace()) {
			return false;
		}
		cancelled = false;
		batchTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
		File dir = FileHelper.getReceiveDir();
		synchronized (bySenderPath) {
			for (int i = 0; i < files.size(); i++) {
				FileInfo info = files.get(i);
				info.setPath(new File(dir, FileHelper.getReceiveFileName(info)).getPath());
				bySenderPath.put(senderPaths.get(i), info);
			}
		}
		final List<FileInfo> added = new ArrayList<FileInfo>(files);
		AsyncRunner.post(new Runnable() {
			@Override
			public void run() {
				fileList.addAll(added);
				EventBus.post(EventType.EVENT_FILESHARE_RECEIVE_FILEINFO);
			}
		});
		return true;
	}

	/**
	 * The record of the file now being received, for the waiting screen.
	 */
	public FileReceiveRecord beginFile(String senderPath, long size) throws IOException {
		closeOutput();
		current = cancelled ? null : bySenderPath.get(senderPath);
		currentSenderPath = senderPath;
		written = 0;
		shown = 0;
		if (current == null) {
			return null;
		}
		output = new FileOutputStream(current.getPath());
		return new FileReceiveRecord(current, senderName);
	}

	public void writeData(byte[] buffer, int length) throws IOException {
		if (current == null || output == null || cancelled) {
			return;
		}
		output.write(buffer, 0, length);
		written += length;
		int percent = current.getSize() > 0 ? (int) Math.min(99L, written * 100L / current.getSize()) : 0;
		if (percent >= shown + 5) {
			shown = percent;
			current.setProgress(percent);
			postChanged(false);
		}
	}

	/**
	 * Ends the file: whole, it is kept, answered and added to the history; otherwise it is
	 * deleted and marked stopped short.
	 */
	public void endFile(boolean whole) throws IOException {
		FileInfo info = current;
		closeOutput();
		current = null;
		if (info == null) {
			return;
		}
		if (whole && !cancelled && written == info.getSize()) {
			info.setProgress(100);
			record(info);
			manager.sendFileDone(currentSenderPath);
		} else {
			new File(info.getPath()).delete();
			info.setProgress(-1);
		}
		postChanged(!hasPending());
	}

	private void record(FileInfo info) {
		ReceivedItem item = new ReceivedItem();
		item.setName(info.getName());
		item.setPath(info.getPath());
		item.setType(info.getType());
		item.setSenderName(senderName);
		item.setReceivedTime(batchTime);
		if (PandaSpace.appContext != null) {
			PackageInfo pkg = PandaSpace.appContext.getPackageManager().getPackageArchiveInfo(info.getPath(), 0);
			if (pkg != null) {
				item.setPackageName(pkg.packageName);
			}
		}
		ReceivedFileStore.insert(item);
	}

	private void closeOutput() {
		if (output != null) {
			try {
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			output = null;
		}
	}

	private void postChanged(boolean last) {
		Intent data = new Intent();
		data.putExtra("isLast", last);
		EventBus.post(EventType.EVENT_FILESHARE_DOWNLOAD_CHANGED, data);
	}

	/**
	 * Whether a file of the session is still to come.
	 */
	public boolean hasPending() {
		synchronized (bySenderPath) {
			for (FileInfo info : bySenderPath.values()) {
				if (info.getProgress() >= 0 && info.getProgress() < 100) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Marks the files still to come as stopped short; a file being written is dropped.
	 */
	public void markStopped() {
		synchronized (bySenderPath) {
			for (FileInfo info : bySenderPath.values()) {
				if (info.getProgress() != 100) {
					info.setProgress(-1);
				}
			}
		}
		if (current != null) {
			closeOutput();
			new File(current.getPath()).delete();
			current = null;
		}
	}

	/**
	 * Stops receiving: the sender is told when files were still to come, and they are marked
	 * stopped short.
	 */
	public void cancel() {
		if (hasPending()) {
			manager.sendStop();
		}
		cancelled = true;
		for (FileInfo info : fileList) {
			if (info.getProgress() != 100) {
				info.setProgress(-1);
			}
		}
	}

	/**
	 * Sets the files that did not arrive whole back to the start.
	 */
	public void resetProgress() {
		for (FileInfo info : fileList) {
			if (info.getProgress() != 100) {
				info.setProgress(0);
			}
		}
	}

	/**
	 * Connects to the sender again, so it can send the files anew.
	 */
	public void restart() {
		cancelled = false;
		manager.reconnect();
	}
}
