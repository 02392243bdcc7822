/*
 * Downloads one image URL in the background with a fresh Apache HttpClient and passes the decoded
 * Bitmap, or null on any failure, to the callback. doInBackground does the GET and the decoding
 * and shuts the client down on every path. onPostExecute casts the result and calls the callback
 * if one was given.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 线程下载图片，在{@link #onPostExecute}方法中将下载的结果返回
 */
public final class ImageLoadTask extends AsyncTask {
    private String url;
    private ImageCallback callback;
    private Context context;

    /**
     * 构造函数，设置需要加载的url以及callback对象
     */
    public ImageLoadTask(String url, ImageCallback callback) {
        this.context = ElrariaMarketApp.getInstance();
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground() {
        // 加载Bitmap
        Bitmap bitmap = null;
        // A default client is built only to borrow its params and scheme registry, then replaced
        // by one backed by a ThreadSafeClientConnManager.
        HttpClient httpClient = new DefaultHttpClient();
        ClientConnectionManager mgr = httpClient.getConnectionManager();
        HttpParams params = httpClient.getParams();
        httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()),
                params);
        try {
            // With no network or an empty url it returns null without a request; the finally block
            // still shuts the manager down.
            if (!NetworkUtil.isNetworkAvailable(context)  || TextUtils.isEmpty(url))
            	return null;
            HttpGet httpget = new HttpGet(url);
            HttpParams httpParams = httpget.getParams();
            // Values are milliseconds: 20 seconds to connect and 10 seconds of read inactivity on
            // the socket.
            HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
            HttpConnectionParams.setSoTimeout(httpParams, 10000);
            HttpClientParams.setRedirecting(httpParams, true);
            HttpResponse httpResponse = httpClient.execute(httpget);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // 检查返回的状态码
            if (statusCode != HttpStatus.SC_OK) {
                throw new IOException("statusCode: " + statusCode);
            } else {
                InputStream is = httpResponse.getEntity().getContent();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Marks the stream as encoded at the default density of 160 and decodes to 32-bit
                // ARGB.
                options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // decodeStream returns null when the data is not a decodable image, which also
                // ends as a null result.
                bitmap = BitmapFactory.decodeStream(is, null, options);
            }
        } catch (Exception e) {
            // Every failure is only printed; the caller sees it as a null bitmap.
            e.printStackTrace();
        } finally {
            // Runs after the early return too, releasing the connections of this per-call client.
            httpClient.getConnectionManager().shutdown();
        }
        return bitmap;
    }

    @Override
    public final void onProgressUpdate(Object... obj) {
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final void onPostExecute(Object obj) {
        // set image with callback
        Bitmap bitmap = (Bitmap) obj;
        // The callback receives null on any failure and must handle it.
        if (callback != null)
            callback.onImageLoaded(bitmap);
    }
}
