/*
 * Downloads one APK over HTTP into a temp file in the market's private directory, then renames it
 * to its final APK name and reports the outcome to a listener. onPreExecute prepares the temp
 * file, doInBackground appends the response body to it while publishing throttled progress, and
 * onPostExecute renames the temp file only if the download read bytes. The file field links these
 * steps, so onPreExecute must run before doInBackground. getApkFile gives the same final path that
 * onPostExecute renames to.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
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

public final class PocketDownloadTask extends AsyncTask {

    private File file;

    private PocketDownloadListener listener;

    private String url;

    private long apkId;

    /**
     * Used to show the Toast when external storage is not mounted.
     */
    private Context context = ElrariaMarketApp.getInstance();

    public PocketDownloadTask(final String url, PocketDownloadListener listener,
                                long apkId) {
        this.apkId = apkId;
        this.url = url;
        this.listener = listener;
    }

    /**
     * Appends the remote file to dstFile, starting at startPos.
     *
     * @return the number of bytes read, -1 on an I/O error, -2 if cancelled,
     *         -3 on a read timeout, -4 on a connect timeout
     */
    private long downloadFile(final File dstFile, final HttpClient httpClient,
                                final String url, final long startPos) {
        long result = -1;
        final HttpGet httpGet = new HttpGet(url);
        final HttpParams httpParams = httpGet.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000); // 连接超时
        HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000); // 读取超时
        HttpClientParams.setRedirecting(httpParams, true);
        // 刷新并带上用户会话的Cookie
        UserSession.getInstance().refreshCookie();
        httpGet.addHeader("Cookie", UserSession.getInstance().cookie);
        InputStream inputStream = null;
        long newPos = -1;

        long start = 0;
        // A negative start position is treated as 0.
        if (startPos >= 0) start = startPos;
        // 不指定结束位置，下载到文件末尾
        long end = -1;
        long total = 0;
        // With end fixed at -1, the header is open-ended: a start of 0 gives "bytes=0-".
        httpGet.addHeader("Range", "bytes=" + start + "-" + (end < 0 ? "" : end + start - 1));

        int count = -1;
        OutputStream output = null;
        try {
            final HttpResponse response = httpClient.execute(httpGet);
            int code = response.getStatusLine().getStatusCode();
            // Both a full (200) and a partial (206) response are accepted; any other code becomes
            // an IOException and yields -1.
            if (code == HttpURLConnection.HTTP_OK ||
                    code == HttpURLConnection.HTTP_PARTIAL) {
                final HttpEntity entity = response.getEntity();
                inputStream = entity.getContent();

                // The stream opens in append mode, so bytes land after whatever dstFile already
                // holds.
                output = new BufferedOutputStream(new FileOutputStream(dstFile, true),
                        8192);
                byte[] buffer = new byte[8192];
                // Expected final size: with start 0 and a content length of 5000, total is 5000.
                total = start + entity.getContentLength();
                long time = System.currentTimeMillis();
                long last = start;
                // Counts only the bytes read in this call; this count becomes the result.
                newPos = 0;
                while ((count = inputStream.read(buffer)) != -1) {
                    // Returning here still runs the finally block, which closes the output and
                    // aborts the request.
                    if (future.isCancelled()) return -2;
                    last += count;
                    newPos += count;
                    output.write(buffer, 0, count);

                    // Example: 2500 of 5000 bytes gives 50.
                    long progress = last * 100 / total;

                    long tmpTime = System.currentTimeMillis();
                    long remainedProgress = Math.abs(total - last);
                    // Progress is published at most about once a second, except at 100 percent or
                    // when 1024 bytes or fewer remain, so the final value is still delivered.
                    if (tmpTime - time < 1000 && progress != 100 && remainedProgress > 1024)
                        continue;
                    publishProgress(new Long[] { last, progress });
                    time = tmpTime;
                }
            } else {
                throw new IOException("statusCode: " + code);
            }
            result = newPos;
        } catch (SocketTimeoutException e) {
            result = -3;
        } catch (ConnectTimeoutException e) {
            result = -4;
        } catch (IOException e) {
            e.printStackTrace();
            result = -1;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Aborting releases the connection whether the read finished, failed or was cancelled.
            httpGet.abort();
        }
        return result;
    }

    public static File getApkFile(long apkId) {
        File privateMarketDir = new File(MarketStorage.getMarketDir(),
                "private_market");
        // The directory is created on demand, so the returned path can be written to.
        if (!privateMarketDir.exists()) {
            privateMarketDir.mkdirs();
        }
        String fileName = String.format("nElrariaMarket_%s.apk", apkId);
        return new File(privateMarketDir, fileName);
    }

    private File prepareFile(String temp) {
        if (url == null) {
            throw new IllegalArgumentException("download url can't be null");
        }
        File dstFile = null;
        // check sdcard
        if (!StorageUtils.isExternalStorageMounted()) {
            Toast.makeText(context, R.string.no_sdcard_prompt,
                    Toast.LENGTH_SHORT).show();
        } else {
            File privateMarketDir = new File(MarketStorage.getMarketDir(),
                    "private_market");
            if (!privateMarketDir.exists()) {
                privateMarketDir.mkdirs();
            }
            // The pattern takes the apk id. "nElrariaMarket_%s.temp" with 42 gives
            // "nElrariaMarket_42.temp".
            String fileName = String.format(temp, apkId);
            File tempFile = new File(privateMarketDir, fileName);
            // Any earlier file with this name is removed, so a fresh temp file starts empty.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            dstFile = new File(privateMarketDir, fileName);
        }
        return dstFile;
    }

    private Boolean downloadInBackground() {
        Boolean ret = false;

        HttpClient httpClient = new DefaultHttpClient();
        ClientConnectionManager connectionManager = httpClient.getConnectionManager();
        HttpParams httpParams = httpClient.getParams();
        // The new client takes its parameters and scheme registry from the default client but uses
        // a thread-safe connection manager.
        httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(
                httpParams, connectionManager.getSchemeRegistry()),
                httpParams);
        try {
            // file is null when storage was not mounted in onPreExecute.
            if (file == null) {
                return false;
            }
            // Because prepareFile deleted any old temp file, this is normally 0, so the download
            // starts from the beginning.
            long startPos = file.length();
            long endPos = downloadFile(file, httpClient, url, startPos);
            Log.d("DownloadPocketTask", "doInBackground result: " + endPos);
            // Only a positive byte count is success; 0 bytes and every negative error code give
            // false.
            ret = endPos > 0 ? true : false;
        } finally {
            // The connection manager is shut down even when the method returns early.
            httpClient.getConnectionManager().shutdown();
        }
        return ret;
    }

    @Override
    public final Object doInBackground() {
        return downloadInBackground();
    }

    @Override
    public final void onPreExecute() {
        file = prepareFile("nElrariaMarket_%s.temp");
    }

    @Override
    public final void onPostExecute(Object result) {
        if (listener != null) {
            Boolean res = Boolean.TRUE.equals(result);
            // Preparing the APK name also deletes an existing APK of the same id, so the rename
            // has a free target.
            File dstFile = res ? prepareFile("nElrariaMarket_%s.apk") : null;
            // After a failed download, or without mounted storage, there is no target, and the
            // listener is told false.
            if (dstFile != null) {
                // The listener learns the rename's result, so a failed rename also reports false.
                res = file.renameTo(dstFile);
            } else {
                res = false;
            }
            listener.onFinished(res);
        }
    }

    @Override
    public final void onProgressUpdate(Object... values) {
        // Each published array holds bytes so far and percentage; only the percentage goes to the
        // listener.
        Long[] progress = (Long[])values;
        if (listener != null) {
            listener.onProgress(progress[1]);
        }
    }
}
