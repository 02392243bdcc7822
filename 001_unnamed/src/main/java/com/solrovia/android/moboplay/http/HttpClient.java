package com.solrovia.android.moboplay.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solrovia.newmarket.api.RequestBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Sends requests to the server on a background thread; the answer goes to a {@link Callback}
 * on the main thread.
 */
public final class HttpClient {

	/**
	 * Gets the body of an answer with status 200, or what went wrong.
	 */
	public interface Callback {
		void onSuccess(String response);

		void onFailure(Exception error);
	}

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private HttpClient() {
	}

	public static void get(String url, Callback callback) {
		send(url, null, null, callback);
	}

	public static void post(String url, String body, Callback callback) {
		send(url, body == null ? new byte[0] : body.getBytes(), "application/json; charset=utf-8", callback);
	}

	public static void request(RequestBuilder request, Callback callback) {
		if (request.isPost()) {
			send(request.getUrl(), request.getBody().getBytes(), "application/x-www-form-urlencoded; charset=utf-8",
					callback);
		} else {
			String body = request.getBody();
			String url = request.getUrl();
			if (body.length() > 0) {
				url += (url.indexOf('?') >= 0 ? "&" : "?") + body;
			}
			send(url, null, null, callback);
		}
	}

	/**
	 * Posts the body encrypted with triple DES (CBC, PKCS5 padding) under key and iv; the
	 * answer is not read beyond its status. context may be null.
	 */
	public static void postEncrypted(Context context, String url, String body, byte[] key, byte[] iv) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"), new IvParameterSpec(iv));
			byte[] data = cipher.doFinal(body.getBytes("UTF-8"));
			send(url, data, "application/octet-stream", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void send(final String url, final byte[] body, final String contentType, final Callback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String response = execute(url, body, contentType);
					if (callback != null) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callback.onSuccess(response);
							}
						});
					}
				} catch (final Exception e) {
					if (callback != null) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callback.onFailure(e);
							}
						});
					}
				}
			}
		});
	}

	private static String execute(String url, byte[] body, String contentType) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(20000);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + code + " for " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) > 0) {
					buf.write(b, 0, n);
				}
				return buf.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
