/*
 * Stand-in for Tencent Weibo's OAuth 1.0 pages (open.t.qq.com/cgi-bin/, on the port 80 server of
 * MarketServer; the host points here through stubs/hosts), which the market's account screens use
 * to bind a Tencent Weibo account. Tencent's service is not rebuilt: request_token hands out a
 * request token, the authorize page shows the user the verification code for it (as Tencent's
 * page does when no callback is given), and access_token swaps the request token and its code
 * for an access token of a Weibo account of this device. Signatures are not checked.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class TencentWeiboPages {
    /** Request token -> {secret, verification code}. */
    private static final Map<String, String[]> REQUESTS = new HashMap<>();
    private static final Random RANDOM = new Random();

    private TencentWeiboPages() {
    }

    static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String type = "text/plain; charset=utf-8";
        String body;
        int status = 200;
        synchronized (REQUESTS) {
            String token = query.get("oauth_token");
            String[] request = token == null ? null : REQUESTS.get(token);
            if (path.endsWith("/request_token") && query.containsKey("oauth_consumer_key")) {
                String fresh = UUID.randomUUID().toString().replace("-", "");
                String secret = UUID.randomUUID().toString().replace("-", "");
                REQUESTS.put(fresh, new String[]{secret, String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000))});
                body = "oauth_token=" + fresh + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true";
            } else if (path.endsWith("/authorize") && request != null) {
                type = "text/html; charset=utf-8";
                body = "<html><body><p>Authorized.</p><p>QQ verification code\uff1a" + request[1] + "</p></body></html>";
            } else if (path.endsWith("/access_token") && request != null && request[1].equals(query.get("oauth_verifier"))) {
                REQUESTS.remove(token);
                body = "oauth_token=" + UUID.randomUUID().toString().replace("-", "")
                        + "&oauth_token_secret=" + UUID.randomUUID().toString().replace("-", "")
                        + "&name=tweibo_" + token.substring(0, 8);
            } else {
                status = 401;
                body = "invalid request";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }
}
