// Stand-in for the Sina Weibo SDK's entry object (app key and secret, the OAuth 2.0 authorize URL,
// the access token of the signed-in Weibo user, and the follow call of the "About" screen), under
// the name the app's code uses. The SDK and Sina's servers are not served: the authorize URL is
// built as the SDK builds it, the token is only kept, and following succeeds whenever a token that
// has not expired is held.
package unnamed;

import android.content.Context;
import android.net.Uri;

public final class WeiboApi {
    private static final String APP_KEY = "YOUR_SINA_APP_KEY";
    private static final String APP_SECRET = "YOUR_SINA_APP_SECRET";
    private static final String AUTHORIZE_URL = "https://api.weibo.com/oauth2/authorize";

    private static WeiboApi instance;

    private OAuthToken accessToken;
    private String userId;
    private String remindIn;
    private String redirectUrl;

    public static synchronized WeiboApi getInstance() {
        if (instance == null) {
            instance = new WeiboApi();
        }
        return instance;
    }

    public static String getAppSecret() {
        return APP_SECRET;
    }

    public final void setAccessToken(OAuthToken accessToken) {
        this.accessToken = accessToken;
    }

    public final OAuthToken getAccessToken() {
        return accessToken;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getUserId() {
        return userId;
    }

    /**
     * The page's remind_in value, which the app keeps but does not use.
     */
    public final void setUnusedValue(String remindIn) {
        this.remindIn = remindIn;
    }

    public final void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /**
     * The implicit-grant authorize page: it redirects to the redirect URL with the token in the
     * fragment.
     */
    public final String getAuthorizeUrl(Context context) {
        return Uri.parse(AUTHORIZE_URL).buildUpon()
                .appendQueryParameter("client_id", APP_KEY)
                .appendQueryParameter("response_type", "token")
                .appendQueryParameter("redirect_uri", redirectUrl)
                .appendQueryParameter("display", "mobile")
                .build().toString();
    }

    /**
     * Follows the market's Weibo account: 0 on success, 21332 without a token, 21327 when the token
     * has expired (Sina's error codes).
     */
    public final int verifyToken(Context context) {
        if (accessToken == null || accessToken.token == null) {
            return 21332;
        }
        if (accessToken.expiresAt != 0 && accessToken.expiresAt < System.currentTimeMillis()) {
            return 21327;
        }
        return 0;
    }
}
