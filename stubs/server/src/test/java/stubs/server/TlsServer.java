/*
 * The https side of the stand-in servers: port 443 of this machine (bound by Listener), serving the
 * certificate in tls/standin.p12 (self-signed, its names cover the user and pay hosts and the
 * market's download host market.example), and
 * handing each request to the handler registered for its Host header and path. The JVM trusts the
 * certificate through its trust-store setting (tls/truststore.p12), outside the code.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class TlsServer {
    private static final char[] PASSWORD = "changeit".toCharArray();
    /** host name -> (path prefix -> handler) */
    private static final Map<String, Map<String, HttpHandler>> routes = new ConcurrentHashMap<>();
    private static HttpsConfigurator tls;

    private TlsServer() {
    }

    /** Serves the path prefix of each host with the handler; starts the server on first use. */
    static synchronized void route(String[] hosts, String pathPrefix, HttpHandler handler) throws IOException {
        for (String host : hosts) {
            routes.computeIfAbsent(host, h -> new ConcurrentHashMap<>()).put(pathPrefix, handler);
        }
        claim();
    }

    /** Hands port 443 to this sandbox's routes (see Listener); the port is bound on first use. */
    static synchronized void claim() throws IOException {
        if (tls == null) {
            tls = new HttpsConfigurator(sslContext());
        }
        Listener.serve(Integer.getInteger("tls.port", 443), tls, TlsServer::dispatch);
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = TlsServer.class.getResourceAsStream("/tls/standin.p12")) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, PASSWORD);
            KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keys.init(keyStore, PASSWORD);
            // the first provider's TLS: under Robolectric that is Conscrypt, as for the app's
            // client (the JDK's own TLS fails to start once Conscrypt serves EC parameters)
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            // when the server starts before Robolectric has put Conscrypt in place (a route made
            // in a @BeforeClass), this is the JDK's TLS: its static set-up runs now, while the
            // JDK still serves the EC parameters it reads
            context.createSSLEngine();
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.toLowerCase(Locale.ROOT).replaceFirst(":\\d+$", "");
        Map<String, HttpHandler> paths = routes.get(host);
        String path = exchange.getRequestURI().getPath();
        HttpHandler handler = null;
        String matched = "";
        if (paths != null) {
            for (Map.Entry<String, HttpHandler> entry : paths.entrySet()) {
                if (path.startsWith(entry.getKey()) && entry.getKey().length() > matched.length()) {
                    matched = entry.getKey();
                    handler = entry.getValue();
                }
            }
        }
        if (handler == null) {
            send(exchange, 404, "text/plain", ("no " + host + path).getBytes(StandardCharsets.UTF_8));
        } else {
            handler.handle(exchange);
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
