package unnamed;

import android.content.Context;

import com.elraria.nmarket.dispatch.EnergyError;
import com.elraria.nmarket.dispatch.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one request over HTTP (HttpURLConnection): a GET, or a POST when the request has a body,
 * with the request's current timeout. Answers other than 2xx fail with their status.
 */
public final class LoaderConfig {

    private final Context context;

    public LoaderConfig(Context context) {
        this.context = context;
    }

    public byte[] execute(Request request) throws IOException, EnergyError {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        int timeout = request.getRetryPolicy().getCurrentTimeout();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty("User-Agent", context.getPackageName());
        try {
            byte[] body = request.getBody();
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new EnergyError("HTTP " + status + " for " + request.getUrl(), status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                data.write(buffer, 0, n);
            }
            in.close();
            return data.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
