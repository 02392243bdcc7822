package com.solrovia.android.moboplay.fileshare.receiver.session;

import android.content.Context;

import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.fileshare.listener.ShareStateListener;
import com.solrovia.android.moboplay.fileshare.model.FileInfo;
import com.solrovia.android.moboplay.fileshare.receiver.transfer.ReceiveTransferTask;
import com.solrovia.android.moboplay.fileshare.sender.client.SenderClient;
import com.solrovia.android.moboplay.fileshare.state.FileShareState;
import com.solrovia.android.moboplay.fileshare.util.FileReceiveRecord;
import com.solrovia.android.moboplay.util.thread.AsyncRunner;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * The receiving end's connection to a sender, at the sender's address on the sender's Wi-Fi
 * (the messages are described at SenderClient): it keeps FileShareState.senderState and
 * senderName, begins the receiving session with the first file list and writes the files
 * through the session's transfer.
 */
public final class ReceiverConnectionManager {

	private static ReceiverConnectionManager instance;

	private final Context context;
	private ShareStateListener callback;
	private Socket socket;
	private DataOutputStream out;
	private volatile boolean connected;
	private String host;
	private String ssid;
	private FileReceiveRecord currentRecord;

	private ReceiverConnectionManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ReceiverConnectionManager getInstance(Context context) {
		if (instance == null) {
			instance = new ReceiverConnectionManager(context);
		}
		return instance;
	}

	public static synchronized void release() {
		if (instance != null) {
			instance.disconnect();
			instance.callback = null;
			instance = null;
		}
	}

	/**
	 * Told when the connection or the file being received changes.
	 */
	public void setCallback(ShareStateListener callback) {
		this.callback = callback;
	}

	public boolean isConnected() {
		return connected;
	}

	public String getSsid() {
		return ssid;
	}

	public FileReceiveRecord getCurrentRecord() {
		return currentRecord;
	}

	private void notifyChanged() {
		final ShareStateListener listener = callback;
		if (listener != null) {
			AsyncRunner.post(new Runnable() {
				@Override
				public void run() {
					listener.onStateChanged();
				}
			});
		}
	}

	private void setSenderState(int state) {
		if (FileShareState.senderState != state) {
			FileShareState.senderState = state;
			EventBus.post(EventType.EVENT_FILESHARE_SENDER_STATE_CHANGED);
		}
	}

	/**
	 * Connects to the sender at host, whose Wi-Fi is ssid; false when it does not answer. Blocks:
	 * call it off the main thread.
	 */
	public boolean connect(String host, String ssid) {
		if (connected) {
			return true;
		}
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(host, FileShareState.PORT), 5000);
			s.setTcpNoDelay(true);
			s.setSoTimeout(5000);
			DataOutputStream o = new DataOutputStream(s.getOutputStream());
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream(), 64 * 1024));
			o.writeInt(SenderClient.HELLO);
			o.writeUTF(FileShareState.phoneName == null ? "" : FileShareState.phoneName);
			o.flush();
			if (in.readInt() != SenderClient.HELLO) {
				s.close();
				return false;
			}
			FileShareState.senderName = in.readUTF();
			s.setSoTimeout(0);
			setSenderState(0);
			synchronized (this) {
				socket = s;
				out = o;
				this.host = host;
				this.ssid = ssid;
				connected = true;
			}
			notifyChanged();
			final DataInputStream input = in;
			final Socket opened = s;
			AsyncRunner.execute(new Runnable() {
				@Override
				public void run() {
					readLoop(opened, input);
				}
			});
			return true;
		} catch (IOException e) {
			try {
				s.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * Connects again to the sender last joined, off the main thread.
	 */
	public void reconnect() {
		final String lastHost = host;
		final String lastSsid = ssid;
		if (lastHost == null) {
			return;
		}
		AsyncRunner.execute(new Runnable() {
			@Override
			public void run() {
				connect(lastHost, lastSsid);
			}
		});
	}

	public void disconnect() {
		Socket s;
		synchronized (this) {
			s = socket;
			socket = null;
			out = null;
			connected = false;
		}
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			notifyChanged();
		}
	}

	/**
	 * Closes the connection as lost, as when the sender's Wi-Fi went away.
	 */
	public void drop() {
		Socket s = socket;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Ends the session with the sender: the files still to come are stopped and the connection
	 * closed.
	 */
	public void stop() {
		ReceiverSessionHolder holder = ReceiverSessionHolder.getInstance();
		if (holder != null) {
			holder.getTransferTask().cancel();
		}
		AsyncRunner.execute(new Runnable() {
			@Override
			public void run() {
				disconnect();
			}
		});
	}

	private void send(final int code, final String path) {
		AsyncRunner.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (ReceiverConnectionManager.this) {
					if (out == null) {
						return;
					}
					try {
						out.writeInt(code);
						if (path != null) {
							out.writeUTF(path);
						}
						out.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public void sendFileDone(String senderPath) {
		send(SenderClient.FILE_DONE, senderPath);
	}

	public void sendStop() {
		send(SenderClient.STOP, null);
	}

	private void readLoop(Socket s, DataInputStream in) {
		ReceiveTransferTask task = null;
		byte[] buffer = new byte[64 * 1024];
		try {
			while (true) {
				int code = in.readInt();
				if (code == SenderClient.STATE) {
					setSenderState(in.readInt());
				} else if (code == SenderClient.FILE_LIST) {
					int count = in.readInt();
					List<FileInfo> files = new ArrayList<FileInfo>();
					List<String> senderPaths = new ArrayList<String>();
					for (int i = 0; i < count; i++) {
						String name = in.readUTF();
						senderPaths.add(in.readUTF());
						long size = in.readLong();
						files.add(new FileInfo(name, null, size, in.readUTF()));
					}
					task = ReceiverSessionHolder.obtain(this, FileShareState.senderName).getTransferTask();
					if (!task.addFiles(files, senderPaths)) {
						send(SenderClient.NO_SPACE, null);
						EventBus.post(EventType.EVENT_FILESHARE_NOT_ENOUGH_SPACE);
					}
				} else if (code == SenderClient.FILE_BEGIN) {
					String path = in.readUTF();
					long size = in.readLong();
					if (task != null) {
						currentRecord = task.beginFile(path, size);
						notifyChanged();
					}
				} else if (code == SenderClient.FILE_DATA) {
					int length = in.readInt();
					if (length > buffer.length) {
						buffer = new byte[length];
					}
					in.readFully(buffer, 0, length);
					if (task != null) {
						task.writeData(buffer, length);
					}
				} else if (code == SenderClient.FILE_END) {
					boolean whole = in.readBoolean();
					if (task != null) {
						task.endFile(whole);
					}
				} else if (code == SenderClient.STOP) {
					if (task != null) {
						task.markStopped();
					}
					setSenderState(2);
				} else {
					throw new IOException("unknown message " + code);
				}
			}
		} catch (IOException e) {
			boolean lost;
			synchronized (this) {
				// A socket closed here ends quietly; one the sender dropped is a lost connection.
				lost = socket == s;
				if (lost) {
					socket = null;
					out = null;
					connected = false;
				}
			}
			try {
				s.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (task != null && task.hasPending()) {
				task.markStopped();
				if (lost) {
					EventBus.post(EventType.EVENT_FILESHARE_ERROR);
				}
			}
			if (lost) {
				setSenderState(-1);
				notifyChanged();
			}
		}
	}
}
