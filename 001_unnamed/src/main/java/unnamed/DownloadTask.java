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

/**
 * Downloads an update APK into a local file, reports percent progress to the listener and passes
 * the outcome and file path to it on completion.
 */
public final class DownloadTask extends AsyncTask {

	private Context context = ElrariaMarketApp.getInstance();
	private UpdateAppInfo appInfo;
	private String downloadUrl;

	private Object unusedLock;
	private boolean networkAvailable;

	private File downloadFile;
	private String targetDir;
	private DownloadTaskObserver listener;

	public DownloadTask(UpdateAppInfo paramUpdateAppInfo,
			DownloadTaskObserver paramDownloadObserver) {
		this(paramUpdateAppInfo, paramDownloadObserver, null);
	}

	public DownloadTask(UpdateAppInfo paramUpdateAppInfo,
			DownloadTaskObserver paramDownloadObserver, String paramString) {
		appInfo = paramUpdateAppInfo;
		downloadUrl = appInfo.downloadUrl;
		listener = paramDownloadObserver;
		unusedLock = null;
		networkAvailable = NetworkUtil.isNetworkAvailable(context);
		targetDir = paramString;
	}

	/**
	 * Appends the remote content from the given offset to the file.
	 * Returns the number of bytes written, -2 when cancelled, -3 on a socket
	 * timeout, -4 on a connect timeout and -1 on any other I/O error.
	 */
	private long downloadRange(File paramFile, HttpClient paramHttpClient,
			String paramString, long paramLong) {
		HttpGet localHttpGet = new HttpGet(paramString);
		HttpParams localHttpParams = localHttpGet.getParams();
		HttpConnectionParams.setConnectionTimeout(localHttpParams, 20000);
		HttpConnectionParams.setSoTimeout(localHttpParams, 10000);
		HttpClientParams.setRedirecting(localHttpParams, true);
		UserSession.getInstance().refreshCookie();
		localHttpGet.addHeader("Cookie", UserSession.getInstance().cookie);
		// A negative offset is treated as 0, so the request then starts at the first byte.
		if (paramLong < 0)
			paramLong = 0;
		// the range is always left open-ended
		String str1 = -1L < 0L ? "" : String.valueOf(-1L + paramLong - 1L);
		localHttpGet.addHeader("Range", "bytes=" + paramLong + "-"
				+ str1);
		OutputStream localOutputStream = null;
		int i = -1;
		try {
			HttpResponse localHttpResponse = paramHttpClient
					.execute(localHttpGet);
			int j = localHttpResponse.getStatusLine().getStatusCode();
			if ((j != 200) && (j != 206))
				throw new IOException("statusCode: " + j);
			HttpEntity localHttpEntity = localHttpResponse.getEntity();
			InputStream localInputStream = localHttpEntity.getContent();
			// Opened in append mode so the bytes land after the existing file content, matching
			// the Range offset.
			localOutputStream = new BufferedOutputStream(
					new FileOutputStream(paramFile, true), 8192);
			byte[] arrayOfByte = new byte[8192];
			// Expected total size, e.g. offset 1000 plus 4000 remaining gives 5000, so 500 more
			// bytes read yields 100*1500/5000 = 30 percent.
			long contentLength = localHttpEntity.getContentLength();
			long l1 = paramLong + contentLength;
			long l2 = System.currentTimeMillis();
			long bytesRead = 0L;
			while (true) {
				int k = localInputStream.read(arrayOfByte);
				if (k == -1)
					return bytesRead;
				// Checked after each read and before writing, so a cancelled run returns -2 with
				// earlier chunks already in the file.
				if (future.isCancelled())
					return -2L;
				paramLong += k;
				localOutputStream.write(arrayOfByte, 0, k);
				bytesRead += k;
				long l3 = contentLength < 0L ? 0L : 100L * paramLong / l1;
				long l4 = System.currentTimeMillis();
				long l5 = Math.abs(l1 - paramLong);
				// Progress is published at most once per second unless the estimate reaches 100 or
				// at most 1024 bytes remain.
				if ((l4 - l2 < 1000L) && (l3 != 100L) && (l5 > 1024L))
					continue;
				publishProgress(new Long[] { Long.valueOf(paramLong),
						Long.valueOf(l3) });
				l2 = l4;
			}
		} catch (SocketTimeoutException localSocketTimeoutException) {
			i = -3;
		} catch (ConnectTimeoutException localConnectTimeoutException) {
			i = -4;
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		} finally {
			if (localOutputStream != null)
				try {
					localOutputStream.close();
				} catch (IOException localIOException2) {
					localIOException2.printStackTrace();
				}
			// Aborted on every exit so the connection goes back to the manager.
			localHttpGet.abort();
		}
		// Only reached after an exception; a complete read returns from inside the loop.
		return i;
	}

	private Boolean runDownload() {
		DefaultHttpClient localDefaultHttpClient1 = new DefaultHttpClient();
		ClientConnectionManager mgr = localDefaultHttpClient1
				.getConnectionManager();
		HttpParams localHttpParams = localDefaultHttpClient1.getParams();
		// Thread-safe connection manager built from the first client's params and scheme registry;
		// shut down in the finally block.
		DefaultHttpClient localDefaultHttpClient2 = new DefaultHttpClient(
				new ThreadSafeClientConnManager(localHttpParams, mgr
						.getSchemeRegistry()), localHttpParams);
		try {
			if (!networkAvailable)
				return Boolean.valueOf(false);

			// onPreExecute deletes any earlier file, so this offset is normally 0.
			long l = downloadFile.length();
			l = downloadRange(this.downloadFile, localDefaultHttpClient2,
					downloadUrl, l);
			Log.d("DownloadTask", "doInBackground result: " + l);
			// Zero bytes and every negative error code both count as failure.
			return Boolean.valueOf(l > 0L);
		} finally {
			localDefaultHttpClient2.getConnectionManager().shutdown();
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
		// For example, package "a.b" with apkID 7 gives "a.b_7.apk".
		String downloadName = appInfo.packageName + "_" + appInfo.apkID + ".apk";
		File localFile1;
		if (this.targetDir != null)
			localFile1 = new File(targetDir);
		else
			localFile1 = new File(MarketStorage.getMarketDir(), "download_quity");
		if (!localFile1.exists())
			localFile1.mkdirs();
		File localFile2 = new File(localFile1, downloadName);
		if (localFile2.exists())
			localFile2.delete();
		downloadFile = new File(localFile1, downloadName);
	}

	@Override
	public final void onPostExecute(Object paramObject) {
		Boolean localBoolean = (Boolean) paramObject;
		if (listener != null)
			listener.onComplete(localBoolean.booleanValue(), this.appInfo,
					downloadFile.getAbsolutePath());
	}


	public final void setNetworkAvailable(boolean networkAvailable) {
		this.networkAvailable = networkAvailable;
	}
	@Override
	public final void onProgressUpdate(Object... paramVarArgs) {
		Long[] localObjects = (Long[]) paramVarArgs;
		DownloadTaskObserver listener = this.listener;
		// Index 1 holds the percent; index 0 holds the byte count.
		listener.onProgress3((localObjects[1]).intValue());

	}
}
