/*
 * Downloads one app package over HTTP into a local file and reports progress and the outcome to a
 * DownloadTaskObserver. onPreExecute must run first: it picks the directory, deletes any earlier
 * file of the same name and sets downloadFile, which doInBackground and onPostExecute both read.
 * doInBackground builds a client, sends one ranged GET starting at the file's current length and
 * appends the body, while onProgressUpdate forwards throttled percentages. onPostExecute passes a
 * success flag, the app info and the file path to the observer.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.AsyncTask;
import com.elraria.nmarket.entity.UpdateAppInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class DownloadTask extends AsyncTask {

	/**
	 * Application context, used only for the network check in the constructor.
	 */
	private Context context = ElrariaMarketApp.getInstance();
	private UpdateAppInfo appInfo;
	private String downloadUrl;

	private Object unusedLock;
	/**
	 * Captured at construction and replaceable by setNetworkAvailable; when false, runDownload
	 * returns false without sending a request.
	 */
	private boolean networkAvailable;

	/**
	 * Null until onPreExecute sets it.
	 */
	private File downloadFile;
	/**
	 * Null selects the default download_quity folder under the market directory.
	 */
	private String targetDir;
	private DownloadTaskObserver listener;

	public DownloadTask(UpdateAppInfo updateAppInfo,
			DownloadTaskObserver observer) {
		this(updateAppInfo, observer, null);
	}

	public DownloadTask(UpdateAppInfo updateAppInfo,
			DownloadTaskObserver observer, String dirPath) {
		appInfo = updateAppInfo;
		downloadUrl = appInfo.downloadUrl;
		listener = observer;
		unusedLock = null;
		networkAvailable = NetworkUtil.isNetworkAvailable(context);
		targetDir = dirPath;
	}

	/**
	 * Appends the remote content from the given offset to the file.
	 * Returns the number of bytes written, -2 when cancelled, -3 on a socket
	 * timeout, -4 on a connect timeout and -1 on any other I/O error.
	 */
	private long downloadRange(File file, HttpClient client,
			String url, long offset) {
		HttpGet request = new HttpGet(url);
		HttpParams httpParams = request.getParams();
		// A 20 s connect limit and a 10 s read limit; exceeding them yields codes -4 and -3.
		HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		HttpClientParams.setRedirecting(httpParams, true);
		UserSession.getInstance().refreshCookie();
		request.addHeader("Cookie", UserSession.getInstance().cookie);
		// Negative offsets are clamped so the Range header stays valid.
		if (offset < 0)
			offset = 0;
		// the range is always left open-ended
		String rangeEnd = -1L < 0L ? "" : String.valueOf(-1L + offset - 1L);
		request.addHeader("Range", "bytes=" + offset + "-"
				+ rangeEnd);
		OutputStream out = null;
		int errorCode = -1;
		try {
			HttpResponse response = client
					.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			// 206 answers the range request; a plain 200 is also accepted and its body is appended
			// too.
			if ((statusCode != 200) && (statusCode != 206))
				throw new IOException("statusCode: " + statusCode);
			HttpEntity entity = response.getEntity();
			InputStream in = entity.getContent();
			// Append mode keeps any bytes already in the file before the offset.
			out = new BufferedOutputStream(
					new FileOutputStream(file, true), 8192);
			byte[] buffer = new byte[8192];
			long contentLength = entity.getContentLength();
			long expectedTotal = offset + contentLength;
			long lastPublishTime = System.currentTimeMillis();
			long bytesRead = 0L;
			while (true) {
				int count = in.read(buffer);
				if (count == -1)
					return bytesRead;
				// Checked after each read but before writing, so the chunk just read is dropped on
				// cancel.
				if (future.isCancelled())
					return -2L;
				offset += count;
				out.write(buffer, 0, count);
				bytesRead += count;
				// For example, with offset 0 and contentLength 2000000, after 500000 bytes percent
				// = 100*500000/2000000 = 25; unknown length (-1) always gives 0.
				long percent = contentLength < 0L ? 0L : 100L * offset / expectedTotal;
				long now = System.currentTimeMillis();
				long remaining = Math.abs(expectedTotal - offset);
				// Publishes at most once per second, except at 100% or within the last 1024 bytes.
				if ((now - lastPublishTime < 1000L) && (percent != 100L) && (remaining > 1024L))
					continue;
				publishProgress(new Long[] { Long.valueOf(offset),
						Long.valueOf(percent) });
				lastPublishTime = now;
			}
		} catch (SocketTimeoutException e) {
			errorCode = -3;
		} catch (ConnectTimeoutException e) {
			errorCode = -4;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			// Aborting releases the connection on every path, including early returns.
			request.abort();
		}
		return errorCode;
	}

	private Boolean runDownload() {
		DefaultHttpClient baseClient = new DefaultHttpClient();
		ClientConnectionManager mgr = baseClient
				.getConnectionManager();
		HttpParams httpParams = baseClient.getParams();
		// Reuses the base client's params and scheme registry with a thread-safe connection
		// manager.
		DefaultHttpClient client = new DefaultHttpClient(
				new ThreadSafeClientConnManager(httpParams, mgr
						.getSchemeRegistry()), httpParams);
		try {
			if (!networkAvailable)
				return Boolean.valueOf(false);

			// Because onPreExecute deletes the file, its length is 0 and the request normally
			// starts at byte 0.
			long byteCount = downloadFile.length();
			byteCount = downloadRange(this.downloadFile, client,
					downloadUrl, byteCount);
			Log.d("DownloadTask", "doInBackground result: " + byteCount);
			// Error codes are negative and an empty body returns 0, so both count as failure.
			return Boolean.valueOf(byteCount > 0L);
		} finally {
			// Runs even on the early no-network return.
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	public final Object doInBackground() {
		return runDownload();
	}

	@Override
	public final void onPreExecute() {
		if (downloadUrl == null)
			throw new IllegalArgumentException("download url can't be null");
		// For example, package a.b with apkID 7 gives a.b_7.apk.
		String downloadName = appInfo.packageName + "_" + appInfo.apkID + ".apk";
		File dir;
		if (this.targetDir != null)
			dir = new File(targetDir);
		else
			dir = new File(MarketStorage.getMarketDir(), "download_quity");
		if (!dir.exists())
			dir.mkdirs();
		File oldFile = new File(dir, downloadName);
		// Stale files are removed so appended bytes never follow an old copy.
		if (oldFile.exists())
			oldFile.delete();
		downloadFile = new File(dir, downloadName);
	}

	@Override
	public final void onPostExecute(Object result) {
		Boolean success = (Boolean) result;
		// The result is the Boolean from doInBackground; with no listener, nothing is reported.
		if (listener != null)
			listener.onComplete(success.booleanValue(), this.appInfo,
					downloadFile.getAbsolutePath());
	}


	public final void setNetworkAvailable(boolean networkAvailable) {
		this.networkAvailable = networkAvailable;
	}
	@Override
	public final void onProgressUpdate(Object... values) {
		Long[] progress = (Long[]) values;
		DownloadTaskObserver listener = this.listener;
		// Only the percentage at index 1 is forwarded; the byte offset is ignored.
		listener.onPercentChanged((progress[1]).intValue());

	}
}
