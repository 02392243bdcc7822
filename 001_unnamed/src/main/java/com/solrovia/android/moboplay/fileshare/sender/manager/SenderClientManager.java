package com.solrovia.android.moboplay.fileshare.sender.manager;

import android.content.Context;
import android.content.Intent;

import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.fileshare.model.FileInfo;
import com.solrovia.android.moboplay.fileshare.sender.client.SenderClient;
import com.solrovia.android.moboplay.fileshare.sender.client.SenderState;
import com.solrovia.android.moboplay.fileshare.state.FileShareState;
import com.solrovia.android.moboplay.util.thread.AsyncRunner;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The sending end's side of the file share: it listens on FileShareState.PORT for the receivers
 * that joined this sender's hotspot, keeps one SenderClient per receiver (by IP address), tells
 * each receiver its SenderState as it changes, and hands on what the receivers answer.
 */
public final class SenderClientManager {

	private static SenderClientManager instance;

	private final Context context;
	private final List<SenderClient> clients = new CopyOnWriteArrayList<SenderClient>();
	private ServerSocket serverSocket;
	private volatile boolean running;

	private SenderClientManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized SenderClientManager getInstance(Context context) {
		if (instance == null) {
			instance = new SenderClientManager(context);
		}
		return instance;
	}

	/**
	 * Stops listening, drops the receivers and forgets this instance.
	 */
	public static synchronized void release() {
		if (instance != null) {
			instance.stop();
			instance = null;
		}
	}

	public List getClients() {
		return clients;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Starts listening for receivers; false when the port cannot be opened.
	 */
	public synchronized boolean start() {
		if (running) {
			return true;
		}
		try {
			serverSocket = new ServerSocket();
			serverSocket.setReuseAddress(true);
			serverSocket.bind(new InetSocketAddress(FileShareState.PORT));
		} catch (IOException e) {
			e.printStackTrace();
			serverSocket = null;
			return false;
		}
		running = true;
		final ServerSocket server = serverSocket;
		AsyncRunner.execute(new Runnable() {
			@Override
			public void run() {
				acceptLoop(server);
			}
		});
		AsyncRunner.execute(new Runnable() {
			@Override
			public void run() {
				stateLoop();
			}
		});
		return true;
	}

	public synchronized void stop() {
		running = false;
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			serverSocket = null;
		}
		for (SenderClient client : clients) {
			client.close();
		}
		clients.clear();
		SenderStateManager.getInstance(context).clear();
	}

	private void acceptLoop(ServerSocket server) {
		while (running) {
			try {
				final Socket socket = server.accept();
				AsyncRunner.execute(new Runnable() {
					@Override
					public void run() {
						serve(socket);
					}
				});
			} catch (IOException e) {
				if (running) {
					// The listening socket failed while this sender was still open.
					running = false;
					EventBus.post(EventType.EVENT_FILESHARE_ERROR);
				}
			}
		}
	}

	/**
	 * Tells each receiver the state kept for it whenever that changes.
	 */
	private void stateLoop() {
		SenderStateManager states = SenderStateManager.getInstance(context);
		while (running) {
			for (SenderClient client : clients) {
				SenderState state = states.get(client.getIp());
				if (state != null) {
					try {
						client.sendState(state.state);
					} catch (IOException e) {
						// The reading side notices the lost connection.
					}
				}
			}
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		SenderClient client = null;
		try {
			socket.setTcpNoDelay(true);
			client = new SenderClient(socket);
			DataInputStream in = client.getInput();
			if (in.readInt() != SenderClient.HELLO) {
				client.close();
				return;
			}
			client.setName(in.readUTF());
			client.sendHello(FileShareState.phoneName);
			// A receiver that comes back on the same address takes the place of its old entry.
			for (SenderClient old : clients) {
				if (old.getIp().equals(client.getIp())) {
					clients.remove(old);
					old.close();
				}
			}
			SenderState state = SenderStateManager.getInstance(context).obtain(client.getIp());
			client.sendState(state.state);
			clients.add(client);
			EventBus.post(EventType.EVENT_FILESHARE_SENDER_STATE_CHANGED);
			while (running) {
				int code = in.readInt();
				if (code == SenderClient.FILE_DONE) {
					FileInfo info = new FileInfo();
					info.setPath(in.readUTF());
					info.setProgress(100);
					postProgress(client, info);
				} else if (code == SenderClient.STOP) {
					client.state = 3;
					EventBus.post(EventType.EVENT_FILESHARE_SENDER_STATE_CHANGED);
				} else if (code == SenderClient.NO_SPACE) {
					client.state = -2;
					EventBus.post(EventType.EVENT_FILESHARE_SENDER_STATE_CHANGED);
				} else {
					throw new IOException("unknown message " + code);
				}
			}
		} catch (IOException e) {
			if (client != null) {
				// Losing a receiver in the middle of a send is an error for that send.
				if (client.sending) {
					client.state = -2;
				}
				if (clients.remove(client)) {
					SenderStateManager.getInstance(context).remove(client.getIp());
				}
				client.close();
				EventBus.post(EventType.EVENT_FILESHARE_SENDER_STATE_CHANGED);
			} else {
				try {
					socket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Tells the send page how far the file (by path) got with the receiver.
	 */
	public void postProgress(SenderClient client, FileInfo info) {
		Intent data = new Intent();
		data.putExtra("ClientIP", client.getIp());
		data.putExtra("fileinfo", info);
		EventBus.post(EventType.EVENT_FILESHARE_SENDED_CHANGED, data);
	}
}
