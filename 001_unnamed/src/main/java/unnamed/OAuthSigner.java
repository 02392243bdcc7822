package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import weibo.tencent.beans.QParameter;

/**
 * OAuth 1.0 signing (HMAC-SHA1, RFC 5849) of the Tencent Weibo requests, and reading the token the
 * server answers with.
 */
public final class OAuthSigner {

    /**
     * The query string of the request: the parameters sorted by name and value, followed by
     * oauth_signature, the HMAC-SHA1 of "METHOD&url&parameters" under
     * "consumerSecret&tokenSecret" (each part percent-encoded).
     */
    public static String sign(String url, String method, String consumerSecret, String tokenSecret,
            List params) throws Exception {
        List sorted = new ArrayList(params);
        Collections.sort(sorted);
        StringBuilder query = new StringBuilder();
        for (Object item : sorted) {
            QParameter param = (QParameter) item;
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(encode(param.getName())).append('=').append(encode(param.getValue()));
        }
        String baseString = method.toUpperCase() + "&" + encode(url) + "&" + encode(query.toString());
        String key = encode(consumerSecret) + "&" + encode(tokenSecret == null ? "" : tokenSecret);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
        byte[] digest = mac.doFinal(baseString.getBytes("UTF-8"));
        String signature = Base64.encodeToString(digest, Base64.NO_WRAP);
        return query.append("&oauth_signature=").append(encode(signature)).toString();
    }

    /**
     * Reads oauth_token, oauth_token_secret and name from a form-encoded answer into params; true
     * when both token parts were there.
     */
    public static boolean parseToken(String response, OAuthParams params) throws Exception {
        if (response == null) {
            return false;
        }
        String token = null;
        String secret = null;
        for (String pair : response.trim().split("&")) {
            int index = pair.indexOf('=');
            if (index <= 0) {
                continue;
            }
            String name = pair.substring(0, index);
            String value = URLDecoder.decode(pair.substring(index + 1), "UTF-8");
            if ("oauth_token".equals(name)) {
                token = value;
            } else if ("oauth_token_secret".equals(name)) {
                secret = value;
            } else if ("name".equals(name)) {
                params.name = value;
            }
        }
        if (token == null || secret == null) {
            return false;
        }
        params.token = token;
        params.tokenSecret = secret;
        return true;
    }

    /**
     * RFC 3986 percent-encoding: only letters, digits and "-._~" stay as they are.
     */
    static String encode(String value) throws UnsupportedEncodingException {
        if (value == null) {
            return "";
        }
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
