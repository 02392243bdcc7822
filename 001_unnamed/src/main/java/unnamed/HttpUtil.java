package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET of the Tencent Weibo OAuth requests.
 */
public final class HttpUtil {

    /**
     * The body of url?query, read as UTF-8; an IOException for any status but 200.
     */
    public static String get(String url, String query) throws IOException {
        String target = (query == null || query.length() == 0) ? url : url + "?" + query;
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        try {
            int status = connection.getResponseCode();
            if (status != 200) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                return InputValidator.readStream(in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
