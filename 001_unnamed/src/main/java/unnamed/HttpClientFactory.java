package unnamed;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Client for the https account and pay APIs: http on 80, https on 443 through
 * PlatformTrustSocketFactory, which checks certificates against the platform's trust store.
 */
public final class HttpClientFactory {

    public static HttpClient create() {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        try {
            registry.register(new Scheme("https", new PlatformTrustSocketFactory(null), 443));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }
}
