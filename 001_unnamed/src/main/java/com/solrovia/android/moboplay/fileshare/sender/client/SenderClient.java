package com.solrovia.android.moboplay.fileshare.sender.client;

import com.solrovia.android.moboplay.fileshare.model.FileInfo;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.List;

/**
 * A receiver joined to this sender, known by its IP address and named by its device name, and the
 * connection to it. state: 0 connected, 1 files being chosen for it, 2 sending stopped here, 3
 * stopped by the receiver, -2 connection lost.
 * <p>
 * Messages on the connection: an int code, then its data. Both ends start with HELLO and their
 * name; the sender then sends STATE, FILE_LIST (count, then name, path, size and type of each),
 * and each file as FILE_BEGIN (path, size), FILE_DATA (length, bytes) and FILE_END (whole); the
 * receiver answers FILE_DONE (path) for each file it stored, NO_SPACE when the list does not
 * fit, and either end may send STOP.
 */
public class SenderClient {

	public static final int HELLO = 1;
	public static final int STATE = 2;
	public static final int FILE_LIST = 3;
	public static final int FILE_BEGIN = 4;
	public static final int FILE_DATA = 5;
	public static final int FILE_END = 6;
	public static final int FILE_DONE = 7;
	public static final int STOP = 8;
	public static final int NO_SPACE = 9;

	public int state;

	private final String ip;
	private String name;
	private final Socket socket;
	private final DataInputStream in;
	private final DataOutputStream out;
	/** The state last told to the receiver. */
	int sentState = -100;
	/** Set while files are being sent to this receiver. */
	public volatile boolean sending;
	/** Held by one send of files at a time. */
	public final Object sendLock = new Object();

	public SenderClient(Socket socket) throws IOException {
		this.socket = socket;
		this.ip = socket.getInetAddress().getHostAddress();
		this.in = new DataInputStream(socket.getInputStream());
		this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream(), 64 * 1024));
	}

	public String getIp() {
		return ip;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DataInputStream getInput() {
		return in;
	}

	public synchronized void sendHello(String name) throws IOException {
		out.writeInt(HELLO);
		out.writeUTF(name == null ? "" : name);
		out.flush();
	}

	/**
	 * Tells the receiver the sender's state when it changed since it was last told.
	 */
	public synchronized void sendState(int state) throws IOException {
		if (state == sentState) {
			return;
		}
		out.writeInt(STATE);
		out.writeInt(state);
		out.flush();
		sentState = state;
	}

	public synchronized void sendFileList(List<FileInfo> files) throws IOException {
		out.writeInt(FILE_LIST);
		out.writeInt(files.size());
		for (FileInfo info : files) {
			out.writeUTF(info.getName() == null ? "" : info.getName());
			out.writeUTF(info.getPath());
			out.writeLong(info.getSize());
			out.writeUTF(info.getType() == null ? "" : info.getType());
		}
		out.flush();
	}

	public synchronized void beginFile(String path, long size) throws IOException {
		out.writeInt(FILE_BEGIN);
		out.writeUTF(path);
		out.writeLong(size);
		out.flush();
	}

	public synchronized void sendData(byte[] buffer, int length) throws IOException {
		out.writeInt(FILE_DATA);
		out.writeInt(length);
		out.write(buffer, 0, length);
	}

	public synchronized void endFile(boolean whole) throws IOException {
		out.writeInt(FILE_END);
		out.writeBoolean(whole);
		out.flush();
	}

	public synchronized void sendStop() throws IOException {
		out.writeInt(STOP);
		out.flush();
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
