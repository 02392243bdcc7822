package unnamed;

import android.content.Context;

/**
 * The Tencent Weibo (type 2) account the user signed in with or has bound: the OAuth 1.0 access
 * token and secret, and the Weibo account name. One for the whole process.
 */
public final class QqShareProvider {
    private static QqShareProvider instance;

    private String token;
    private String tokenSecret;
    private String name;

    public static synchronized QqShareProvider getInstance(Context context) {
        if (instance == null) {
            instance = new QqShareProvider();
        }
        return instance;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setTokenSecret(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }

    /**
     * Takes the access token of a finished OAuth logon.
     */
    public final void setOAuthParams(OAuthParams params) {
        this.token = params.token;
        this.tokenSecret = params.tokenSecret;
        this.name = params.name;
    }

    public final String getToken() {
        return token;
    }

    public final String getTokenSecret() {
        return tokenSecret;
    }

    public final String getName() {
        return name;
    }
}
