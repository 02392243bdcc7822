package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import weibo.tencent.beans.QParameter;

/**
 * The state of one Tencent Weibo OAuth 1.0 logon: the app's consumer key and secret, the request
 * token and then the access token (token, tokenSecret), the verifier the user copies from the
 * authorize page and name, the Weibo account the access token belongs to. errorCode is 1 when no
 * request token came, 2 when no access token came.
 */
public final class OAuthParams {
    public String consumerKey = "YOUR_QQ_WEIBO_APP_KEY";
    public String consumerSecret = "YOUR_QQ_WEIBO_APP_SECRET";
    public String signatureMethod = "HMAC-SHA1";
    public String timestamp;
    public String nonce;
    /**
     * "null" asks the authorize page to show the verifier instead of redirecting.
     */
    public String callback = "null";
    public String version = "1.0";
    public String token;
    public String tokenSecret;
    public String verifier;
    public String name;
    public int errorCode;

    private static final Random random = new Random();

    /**
     * Seconds since 1970.
     */
    public static String generateTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    public final String generateNonce() {
        return String.valueOf(random.nextInt(9876599) + 123400);
    }

    /**
     * The oauth_ parameters of a request signed with the token, with a fresh timestamp and nonce;
     * blank values are left out.
     */
    public final List buildParams() {
        timestamp = generateTimestamp();
        nonce = generateNonce();
        List params = new ArrayList();
        add(params, "oauth_consumer_key", consumerKey);
        add(params, "oauth_signature_method", signatureMethod);
        add(params, "oauth_timestamp", timestamp);
        add(params, "oauth_nonce", nonce);
        add(params, "oauth_token", token);
        add(params, "oauth_version", version);
        return params;
    }

    private static void add(List params, String name, String value) {
        if (value != null && !"".equals(value.trim())) {
            params.add(new QParameter(name, value));
        }
    }
}
